/*
 * Reads a stream of framed packets, each a 4-byte big-endian length followed by that many deflate
 * bytes, the framing CompressedOutputStream writes. Each packet is inflated into a whole in-memory
 * buffer, and read serves that buffer one byte at a time.
 */
package zenmelio.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class CompressedInputStream extends InputStream{
	private InputStream in;
	private Inflater inf;
	private ByteArrayOutputStream buf_in;
	private ByteArrayInputStream buf_out;
	private byte[] bytebuf;
	public CompressedInputStream(InputStream in){
		inf=new Inflater();
		buf_in=new ByteArrayOutputStream();
		buf_out=new ByteArrayInputStream(new byte[0]);
		this.in=in;
		bytebuf=new byte[1024];
	}
	public CompressedInputStream(InputStream in,int bufsize){
		inf=new Inflater();
		buf_in=new ByteArrayOutputStream();
		buf_out=new ByteArrayInputStream(new byte[0]);
		this.in=in;
		bytebuf=new byte[bufsize];
	}
	public int read()throws IOException{
		int r=buf_out.read();
		if(r==-1){
			fill();
			// After refilling, reads again; this repeats if a packet inflates to no bytes.
			return this.read();
		}else
			return r;
	}
	private void fill()throws IOException{
		int ch1=in.read();
		int ch2=in.read();
		int ch3=in.read();
		int ch4=in.read();
		// If any of the four reads returned -1, the OR is negative.
		if((ch1|ch2|ch3|ch4)<0){
			throw new EOFException();
		}
		// For example, the bytes 00 00 01 02 give a length of 258.
		int s=(ch1<<24)+(ch2<<16)+(ch3<<8)+(ch4<<0);
		// A set top bit makes the length negative.
		if(s<0)
			throw new IOException("Too big packet");
		buf_in.reset();
		for(int i=0;i<s;i++){
			int b=in.read();
			if(b<0)
				throw new EOFException();
			buf_in.write(b);
		}
		byte[] bs=buf_in.toByteArray();
		// Resetting the Inflater for each packet makes every packet an independent deflate stream.
		inf.reset();
		inf.setInput(bs);
		try{
			s=inf.inflate(bytebuf);
			// If the input is used up after one call, bytebuf holds the whole result; otherwise
			// the loop gathers further chunks until the Inflater asks for more input.
			if(inf.needsInput())
				buf_out=new ByteArrayInputStream(bytebuf,0,s);
			else{
				ByteArrayOutputStream tout=new ByteArrayOutputStream();
				tout.reset();
				tout.write(bytebuf,0,s);
				for(;;){
					int ds=inf.inflate(bytebuf);
					tout.write(bytebuf,0,ds);
					if(inf.needsInput())
						break;
				}
				buf_out=new ByteArrayInputStream(tout.toByteArray());
			}
		}catch(DataFormatException e){
			throw new IOException(e.getMessage());
		}
	}
}
