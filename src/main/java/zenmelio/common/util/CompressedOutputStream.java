/*
 * Collects written bytes in memory; each flush deflates them as one complete stream. It then
 * writes a 4-byte big-endian length and the compressed bytes, and clears the buffer. close flushes
 * before closing the wrapped stream, so buffered bytes are sent.
 */
package zenmelio.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;

public class CompressedOutputStream extends OutputStream{
	private Deflater def;
	private OutputStream out;
	private ByteArrayOutputStream buf=new ByteArrayOutputStream();
	byte[] bytebuf;
	public CompressedOutputStream(OutputStream out){
		this.out=out;
		bytebuf=new byte[1024];
		def=new Deflater();
	}
	public CompressedOutputStream(OutputStream out,int bufsize){
		this.out=out;
		bytebuf=new byte[bufsize];
		def=new Deflater();
	}
	public void write(int b)throws IOException{
		buf.write(b);
	}
	public void flush()throws IOException{
		byte[] org=buf.toByteArray();
		def.reset();
		def.setInput(org);
		// reset and finish make each flush a complete, independent stream, which
		// CompressedInputStream inflates per packet.
		def.finish();
		int s=def.deflate(bytebuf);
		byte wbuf[];
		// If deflate finished in one call, only the first s bytes of bytebuf are written.
		if(def.finished())
			wbuf=bytebuf;
		else{
			ByteArrayOutputStream tout=new ByteArrayOutputStream();
			tout.reset();
			tout.write(bytebuf,0,s);
			for(;;){
				int ds=def.deflate(bytebuf);
				s+=ds;
				System.out.println(ds);
				tout.write(bytebuf,0,ds);
				if(def.finished())
					break;
			}
			wbuf=tout.toByteArray();
		}
		// Big-endian length; for example, s = 258 gives the bytes 0, 0, 1, 2.
		out.write((s>>>24)&0xFF);
		out.write((s>>>16)&0xFF);
		out.write((s>>>8)&0xFF);
		out.write((s>>>0)&0xFF);
		out.write(wbuf,0,s);
		out.flush();
		buf.reset();
		super.flush();
	}
	public void close()throws IOException{
		flush();
		out.close();
	}
}
