/*
 * Defines the binary wire format that client and server share. It holds protocol constants and
 * paired write and read methods for stages, bodies, polygons, vector arrays, events and stage
 * status, all built on DataOutputStream and DataInputStream. Each outputData overload has a reader
 * that must take the same fields in the same order. Bigger writers call smaller ones, so a Body
 * carries a BPolygon and a BodyAddEvent carries a Body. getBStageState uses this format over a
 * socket to ask a server for its status after a protocol-version check.
 */
package zenmelio.common;

import zenmelio.common.event.BodyActionEvent;
import zenmelio.common.event.BodyAddEvent;
import zenmelio.common.event.BodyCommandEvent;
import zenmelio.common.event.BodyDeleteEvent;
import zenmelio.common.event.BodyEvent;
import zenmelio.common.event.BodyHealthEvent;
import zenmelio.common.event.BodyMessageEvent;
import zenmelio.common.event.BodyMoveEvent;
import zenmelio.common.event.BodyOptionEvent;
import zenmelio.common.event.BodyPushEvent;
import zenmelio.common.event.BodyScoreEvent;
import zenmelio.common.event.BodySetPotisionEvent;
import zenmelio.common.event.BodySoundEvent;
import zenmelio.common.event.BodyStageMessageEvent;
import zenmelio.common.event.BodyStateEvent;
import zenmelio.common.event.GameSetEvent;
import zenmelio.common.event.StageEvent;
import zenmelio.common.math.BPolygon;
import zenmelio.common.math.BVector2f;
import zenmelio.common.util.CompressedInputStream;
import zenmelio.common.util.CompressedOutputStream;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class DataManager{

	/**
	 * getBStageState compares this string with the server's greeting. Because it comes from
	 * VersionBundle, a missing key yields the key wrapped in exclamation marks rather than an
	 * exception.
	 */
	public static String getProtocolVersion() {
		return VersionBundle.getString("zenmelio.protocolVersion");
	}

	public static String getBuildNumber() {
		return VersionBundle.getString("build.number");
	}

	public static final String DEFAULT_SERVER = "game-server.example";

	public static final int DEFAULT_PORT = 9200;

	public static final int DEFAULT_MAXCLIENTS = 16;

	public static final int MAX_MESSAGE_LENGTH = 100;

	/**
	 * 10 * 60 * 1000 works out to 600000, which is ten minutes when read as milliseconds.
	 * DEFAULT_TIMELIMIT below likewise comes to 900000, fifteen minutes.
	 */
	public static final int DEFAULT_TIMEOUT = 10 * 60 * 1000;

	public static final int DEFAULT_TIMELIMIT = 15 * 60 * 1000;

	public static final long MAX_COLLISION_REPORT_INTERVAL = 60 * 1000;

	public static int CHARACTERSIZE = 32;

	public static int DEFAULT_WIDTH = 15;

	public static int DEFAULT_HEIGHT = 13;
	
	public static final byte IDPASS = 0x1;
	
	public static final byte USERID = 0x2;

	/**
	 * The EVENT_ tags are the first byte of each serialized BodyEvent. inputBodyEvent picks its
	 * branch by equality on this byte, so every tag value must stay distinct.
	 */
	public static final byte EVENT_ADD = 0x3;

	public static final byte EVENT_DELETE = 0x4;

	public static final byte EVENT_MOVE = 0x5;

	public static final byte EVENT_PUTBOM = 0x6;

	public static final byte EVENT_STATE = 0x7;

	public static final byte EVENT_PUTFIRE = 0x8;

	public static final byte EVENT_SETPOTISION = 0x9;

	public static final byte EVENT_CHAT = 0xa;

	public static final byte EVENT_SCORE = 0xb;

	public static final byte EVENT_ACTION = 0xc;

	public static final byte EVENT_OPTION = 0xd;

	public static final byte EVENT_MESSAGE = 0xe;

	public static final byte EVENT_SOUND = 0xf;

	public static final byte EVENT_STAGEMESSAGE = 0x10;

	public static final byte EVENT_PUSH = 0x11;

	public static final byte EVENT_GAMESET = 0x12;

	public static final byte EVENT_HEALTH = 0x13;

	/**
	 * outputData and inputBodyEvent pass message and stage-message types through as a single byte
	 * without checking them against these values.
	 */
	public static final byte MESSAGE_SYSTEM = 0x0;

	public static final byte MESSAGE_LOGIN = 0x1;

	public static final byte MESSAGE_NOTE = 0x2;

	public static final byte MESSAGE_CHAT = 0x3;

	/**
	 * getBStageState writes REQUEST_BSTAGESTATE as its only request byte, once the protocol
	 * greeting matches.
	 */
	public static final byte REQUEST_LOGIN = 0;
	
	public static final byte REQUEST_BSTAGESTATE = 1;

	public static final float RAG_DELAY = 0.5f;

	public static final float RAG_ATTENUATION = 0.25f;

	public static int ANIMINTERVAL = 200;

	public static long MESSAGESHOWTIME = 5000;

	/**
	 * Only the stage's class name and its size go out. inputBStage rebuilds the stage from these
	 * alone, so no other stage state travels in this format.
	 */
	public static void outputData(DataOutputStream out,BStage bstage)throws IOException{
		out.writeUTF(bstage.getClass().getName());
		out.writeFloat(bstage.getSize().x);
		out.writeFloat(bstage.getSize().y);
	}

	/**
	 * Reverses outputData(BStage). The named class must exist, be a BStage subclass and have an
	 * accessible no-argument constructor; otherwise the read fails with IOException.
	 */
	public static BStage inputBStage(DataInputStream in)throws IOException{
		Class bstageClass;
		try{
			// load without initializing, so that only BStage classes get to run their static code
			bstageClass = Class.forName(in.readUTF(), false, DataManager.class.getClassLoader());
		}catch(ClassNotFoundException e){
			throw new IOException("unknown BStage class");
		}
		if(!BStage.class.isAssignableFrom(bstageClass)){
			throw new IOException("invalid BStage class");
		}
		BStage bstage;
		try{
			bstage = (BStage) bstageClass.newInstance();
		}catch(IllegalAccessException e){
			throw new IOException("Could not create BStage");
		}catch(InstantiationException e){
			throw new IOException("Could not create BStage");
		}
		float w = in.readFloat();
		float h = in.readFloat();
		// Only NaN is refused here; any other width and height are taken as sent.
		if(Float.isNaN(w)||Float.isNaN(h)){
			throw new IOException("Could not create BStage");
		}
		bstage.setSize(new BVector2f(w, h));
		return bstage;
	}
	
	/**
	 * An int count comes first, then each body in outputData(Body) format. inputBodys allocates
	 * the whole array from that count before reading any body.
	 */
	public static void outputData(DataOutputStream out,Body[] bs)throws IOException{
		out.writeInt(bs.length);
		for(int i = 0;i<bs.length;i++){
			outputData(out, bs[i]);
		}
	}

	/**
	 * bstage must be the stage the bodies belong to, because inputBody builds each instance
	 * through its createBodyInstance from the type byte.
	 */
	public static Body[] inputBodys(DataInputStream in,BStage bstage)throws IOException{
		int l = in.readInt();
		Body[] bs = new Body[l];
		for(int i = 0;i<l;i++){
			bs[i] = inputBody(in,bstage);
		}
		return bs;
	}

	/**
	 * Field order is: type byte, then name if hasName, then ID, state and health. Next comes an
	 * option count in one byte and that many ints, then position, velocity and direction as float
	 * pairs. Score follows if hasScore, and the polygon if hasVariableBPolygon. inputBody asks
	 * those three questions of a fresh instance, so the optional fields line up only when the
	 * answers depend on the body's type alone.
	 */
	public static void outputData(DataOutputStream out,Body body)throws IOException{
		out.writeByte(body.getType());
		if(body.hasName()){
			out.writeUTF(body.getName());
		}
		out.writeInt(body.getID());
		out.writeInt(body.getState());
		out.writeInt(body.getHealth());
		// For example, options {4, 9} write the count byte 2 and then two ints, nine bytes in all.
		int[]bs=body.getOptions(); 
		out.writeByte(bs.length);
		for(int i=0;i<bs.length;i++){
			out.writeInt(bs[i]);	
		}
		out.writeFloat(body.getPosition().x);
		out.writeFloat(body.getPosition().y);
		out.writeFloat(body.getVelocity().x);
		out.writeFloat(body.getVelocity().y);
		out.writeFloat(body.getDirection().x);
		out.writeFloat(body.getDirection().y);
		if(body.hasScore()){
			out.writeInt(body.getScore());
		}
		if(body.hasVariableBPolygon()){
			outputData(out, body.getPolygon());
		}
	}

	/**
	 * The type byte is consumed first because createBodyInstance needs it to pick the class. The
	 * new instance then decides which optional fields follow, exactly as in outputData(Body).
	 */
	public static Body inputBody(DataInputStream in,BStage bstage)throws IOException{
		Body body=bstage.createBodyInstance(in.readByte());
		if(body.hasName()){
			body.setName(in.readUTF());	
		}
		body.setID(in.readInt());
		body.setState(in.readInt());
		body.setHealth(in.readInt());
		byte l = in.readByte();
		int[]bs=new int[l];
		for(int i = 0;i<bs.length;i++){
			bs[i]=in.readInt();
		}
		body.setOptions(bs);
		float x = in.readFloat();
		float y = in.readFloat();
		// Each float pair is checked for NaN before it is stored. A broken stream throws with the
		// body half-filled, and the body is never returned.
		if(Float.isNaN(x)||Float.isNaN(y)){
			throw new IOException("Broken data");
		}
		body.getPosition().set(x, y);
		x = in.readFloat();
		y = in.readFloat();
		if(Float.isNaN(x)||Float.isNaN(y)){
			throw new IOException("Broken data");
		}
		body.getVelocity().set(x, y);
		x = in.readFloat();
		y = in.readFloat();
		if(Float.isNaN(x)||Float.isNaN(y)){
			throw new IOException("Broken data");
		}
		body.getDirection().set(x, y);
		if(body.hasScore()){
			body.setScore(in.readInt());
		}
		if(body.hasVariableBPolygon()){
			body.setPolygon(inputBPolygon(in));		
		}
		return body;
	}

	/**
	 * Writes the type byte, then a payload that depends on the type. NONE has nothing, SQUARE and
	 * DIAGONAL_SQUARE have one width, and RECTANGLES has a size array and an offset array. CROSS
	 * has a width plus four lengths, and RAW has an int count followed by each vertex array. Any
	 * other type throws after the type byte is already written.
	 */
	public static void outputData(DataOutputStream out,BPolygon bp)throws IOException{
		out.writeByte(bp.getType());
		if(bp.getType()==BPolygon.NONE){
		}else if(bp.getType() == BPolygon.SQUARE
				|| bp.getType() == BPolygon.DIAGONAL_SQUARE){
			out.writeFloat(bp.getWidth());
		}else if(bp.getType()==BPolygon.RECTANGLES){
			// One rectangle costs 4+8 bytes for sizes and 4+8 for offsets, so 25 bytes including
			// the type byte.
			outputData(out, bp.getSize());
			outputData(out,bp.getOffset());
		}else if(bp.getType()==BPolygon.CROSS){
			out.writeFloat(bp.getWidth());
			// getLength() must hold at least four entries; inputBPolygon always rebuilds exactly
			// four.
			out.writeFloat(bp.getLength()[0]);
			out.writeFloat(bp.getLength()[1]);
			out.writeFloat(bp.getLength()[2]);
			out.writeFloat(bp.getLength()[3]);			
		}else if(bp.getType()==BPolygon.RAW){
			BVector2f[][] vs=bp.getVertices();
			out.writeInt(vs.length);
			for(int i=0;i<vs.length;i++){
				outputData(out, vs[i]);
			}
		}else{
			throw new IOException("invalid BPolygon type");
		}		
	}

	/**
	 * Mirrors outputData(BPolygon) branch for branch. An unknown type byte fails with IOException,
	 * so any new polygon type must be added to both methods together.
	 */
	public static BPolygon inputBPolygon(DataInputStream in)
			throws IOException{
		byte type = in.readByte();
		if(type==BPolygon.NONE){
			return new BPolygon();
		}else if(type == BPolygon.SQUARE
				|| type == BPolygon.DIAGONAL_SQUARE){
			float d = in.readFloat();
			if(Float.isNaN(d)){
				throw new IOException("broken data");
			}
			return new BPolygon(type, d);
		}else if(type==BPolygon.RECTANGLES){
			BVector2f[] sizes=inputBVector2ds(in);
			BVector2f[] offsets = inputBVector2ds(in);
			// Sizes and offsets are paired by index, so unequal counts mean the stream is out of
			// step.
			if(sizes.length!=offsets.length){
				throw new IOException("broken data");
			}
			return new BPolygon(type, sizes, offsets);
		}else if(type==BPolygon.CROSS){
			float size=in.readFloat();
			float[] lengths=new float[4];
			lengths[0]=in.readFloat();
			lengths[1]=in.readFloat();
			lengths[2]=in.readFloat();
			lengths[3]=in.readFloat();
			return new BPolygon(type, size, lengths);
		}else if(type==BPolygon.RAW){
			// Each of the l entries is its own count-prefixed vertex array, read by
			// inputBVector2ds.
			int l=in.readInt();
			BVector2f[][] vs=new BVector2f[l][];
			for(int i=0;i<vs.length;i++){
				vs[i]=inputBVector2ds(in);
			}
			return new BPolygon(vs);
		}else{
			throw new IOException("broken data");			
		}
	}

	/**
	 * The format is an int count, then x and y floats per vector. Three vectors take 4 + 3*8 = 28
	 * bytes.
	 */
	public static void outputData(DataOutputStream out,BVector2f[]vs)throws IOException{
		out.writeInt(vs.length);
		for(int i=0;i<vs.length;i++){
			out.writeFloat(vs[i].x);
			out.writeFloat(vs[i].y);
		}
	}

	/**
	 * A zero count returns an empty array. A NaN coordinate aborts the whole read with
	 * IOException.
	 */
	public static BVector2f[] inputBVector2ds(DataInputStream in)throws IOException{
		int l=in.readInt();
		BVector2f[] vs=new BVector2f[l];
		for(int i=0;i<vs.length;i++){
			vs[i] = new BVector2f();
			vs[i].x=in.readFloat();
			vs[i].y=in.readFloat();
			if(Float.isNaN(vs[i].x)||Float.isNaN(vs[i].y)){
				throw new IOException("Broken data");
			}
		}
		return vs;
	}

	/**
	 * Targets go out as IDs only, count first, followed by the body event in outputData(BodyEvent)
	 * format.
	 */
	public static void outputData(DataOutputStream out,StageEvent se)throws IOException{
		out.writeInt(se.getTargets().length);
		for(int i = 0;i<se.getTargets().length;i++){
			out.writeInt(se.getTargets()[i].getID());	
		}
		outputData(out,se.getBodyEvent());
	}

	/**
	 * Writes one EVENT_ tag byte, then that event type's fields, which inputBodyEvent must read
	 * back in the same order. BodyCommandEvent travels under EVENT_CHAT. An event class with no
	 * branch throws IOException carrying its toString, before anything is written.
	 */
	public static void outputData(DataOutputStream out,BodyEvent be)
			throws IOException{
		if(be instanceof BodyAddEvent){
			out.writeByte(EVENT_ADD);
			outputData(out,((BodyAddEvent) be).getBody());
		}else if(be instanceof BodyDeleteEvent){
			out.writeByte(EVENT_DELETE);
		}else if(be instanceof BodyStateEvent){
			BodyStateEvent bse = (BodyStateEvent) be;	
			out.writeByte(EVENT_STATE);
			out.writeByte(bse.getType());
			out.writeInt(bse.getState());
		}else if(be instanceof BodyOptionEvent){
			// The option type is written as an int and its value as a byte, the reverse of the
			// state event's byte type and int state.
			BodyOptionEvent boe = (BodyOptionEvent) be;	
			out.writeByte(EVENT_OPTION);
			out.writeInt(boe.getType());
			out.writeByte(boe.getValue());
		}else if(be instanceof BodyActionEvent){
			BodyActionEvent bae = (BodyActionEvent) be;	
			out.writeByte(EVENT_ACTION);
			out.writeFloat(bae.getPosition().x);
			out.writeFloat(bae.getPosition().y);
			out.writeInt(bae.getAction());
		}else if(be instanceof BodyMoveEvent){
			BodyMoveEvent bme = (BodyMoveEvent) be;
			out.writeByte(EVENT_MOVE);
			out.writeFloat(bme.getPosition().x);
			out.writeFloat(bme.getPosition().y);
			out.writeFloat(bme.getVelocity().x);
			out.writeFloat(bme.getVelocity().y);
			out.writeFloat(bme.getDirection().x);
			out.writeFloat(bme.getDirection().y);
		}else if(be instanceof BodySetPotisionEvent){
			BodySetPotisionEvent bse = (BodySetPotisionEvent) be;
			out.writeByte(EVENT_SETPOTISION);
			out.writeFloat(bse.getPosition().x);
			out.writeFloat(bse.getPosition().y);
		}else if(be instanceof BodyCommandEvent){
			BodyCommandEvent bce = (BodyCommandEvent) be;
			out.writeByte(EVENT_CHAT);
			out.writeUTF(bce.getCommand());
		}else if(be instanceof BodyMessageEvent){
			BodyMessageEvent bme = (BodyMessageEvent) be;
			out.writeByte(EVENT_MESSAGE);
			out.writeByte(bme.getType());
			out.writeUTF(bme.getMessage());
		}else if(be instanceof BodyStageMessageEvent){
			BodyStageMessageEvent bme = (BodyStageMessageEvent) be;
			out.writeByte(EVENT_STAGEMESSAGE);
			out.writeByte(bme.getType());
			out.writeUTF(bme.getMessage());
		}else if(be instanceof BodySoundEvent){
			BodySoundEvent bse = (BodySoundEvent) be;
			out.writeByte(EVENT_SOUND);
			out.writeByte(bse.getSound());
		}else if(be instanceof BodyScoreEvent){
			BodyScoreEvent bse = (BodyScoreEvent) be;
			out.writeByte(EVENT_SCORE);
			// Scores {10, 20} take a 4-byte count plus 8 bytes of entries after the tag.
			out.writeInt(bse.getScores().length);
			for(int i = 0;i<bse.getScores().length;i++){
				out.writeInt(bse.getScores()[i]);
			}
		}else if(be instanceof BodyPushEvent){
			BodyPushEvent bpe = (BodyPushEvent) be;
			out.writeByte(EVENT_PUSH);
			out.writeInt(bpe.getTargetID());
		}else if(be instanceof GameSetEvent){
			GameSetEvent gse=(GameSetEvent) be;
			out.writeByte(EVENT_GAMESET);
			out.writeLong(gse.getTimeLimit());
		}else if(be instanceof BodyHealthEvent){
			BodyHealthEvent bhe=(BodyHealthEvent) be;
			out.writeByte(EVENT_HEALTH);
			out.writeByte(bhe.getType());
			out.writeInt(bhe.gethealth());
		}else{
			throw new IOException(be.toString());
		}
	}

	/**
	 * Reads one tag byte and builds the matching event. bstage is used only for EVENT_ADD, which
	 * embeds a full body. Float payloads are checked for NaN before any event is built, and an
	 * unknown tag fails with IOException naming its value.
	 */
	public static BodyEvent inputBodyEvent(DataInputStream in,BStage bstage)
			throws IOException{
		byte b=in.readByte();
		if(b==EVENT_ADD){
			return new BodyAddEvent(inputBody(in,bstage));
		}else if(b==EVENT_DELETE){
			// A delete carries nothing after its tag.
			return new BodyDeleteEvent();
		}else if(b==EVENT_MOVE){
			float x=in.readFloat();
			float y=in.readFloat();
			float vx=in.readFloat();
			float vy=in.readFloat();
			float dx=in.readFloat();
			float dy=in.readFloat();
			if(Float.isNaN(x)||Float.isNaN(y)||Float.isNaN(vx)||Float.isNaN(vy)||Float.isNaN(dx)||Float.isNaN(dy)){
				throw new IOException("Broken data");
			}
			return new BodyMoveEvent(new BVector2f(x,y),new BVector2f(vx,vy),new BVector2f(dx,dy));
		}else if(b==EVENT_ACTION){
			float x=in.readFloat();
			float y=in.readFloat();
			if(Float.isNaN(x)||Float.isNaN(y)){
				throw new IOException("Broken data");
			}
			int action=in.readInt();
			return new BodyActionEvent(x,y,action);
		}else if(b==EVENT_STATE){
			byte t=in.readByte();
			int s=in.readInt();
			return new BodyStateEvent(t,s);
		}else if(b==EVENT_OPTION){
			int t=in.readInt();
			byte o=in.readByte();
			return new BodyOptionEvent(t,o);
		}else if(b==EVENT_SETPOTISION){
			float x=in.readFloat();
			float y=in.readFloat();
			if(Float.isNaN(x)||Float.isNaN(y)){
				throw new IOException("Broken data");
			}
			return new BodySetPotisionEvent(new BVector2f(x,y));
		}else if(b==EVENT_CHAT){
			String message=in.readUTF(); 
			return new BodyCommandEvent(message);
		}else if(b==EVENT_MESSAGE){
			byte type=in.readByte();
			String message=in.readUTF();
			return new BodyMessageEvent(type, message);
		}else if(b==EVENT_STAGEMESSAGE){
			byte type=in.readByte();
			String message=in.readUTF();
			return new BodyStageMessageEvent(type, message);
		}else if(b==EVENT_SOUND){
			byte type=in.readByte();
			return new BodySoundEvent(type);
		}else if(b==EVENT_SCORE){
			int[] scores=new int[in.readInt()];
			for(int i=0;i<scores.length;i++){
				scores[i]=in.readInt();
			}
			return new BodyScoreEvent(scores);
		}else if(b==EVENT_PUSH){
			int targetID=in.readInt();
			return new BodyPushEvent(targetID);
		}else if(b==EVENT_GAMESET){
			long timeLimit=in.readLong();
			return new GameSetEvent(timeLimit);
		}else if(b==EVENT_HEALTH){
			byte type=in.readByte();
			int health=in.readInt();
			return new BodyHealthEvent(type,health);
		}else {
			throw new IOException("unknown event:" + b);
		}
	}

	/**
	 * A status row is name, score and misc, and inputBodyState reads the same three in that order.
	 */
	public static void outputData(DataOutputStream out,BodyState bs)throws IOException{
		out.writeUTF(bs.getName());
		out.writeInt(bs.getScore());
		out.writeUTF(bs.getMisc());
	}

	public static BodyState inputBodyState(DataInputStream in)throws IOException{
		String name = in.readUTF();
		int score = in.readInt();
		String misc = in.readUTF();
		return new BodyState(name, score, misc);
	}

	/**
	 * The wire order is maxClients, login message, note message, then a count and each BodyState.
	 * The states are fetched first but written last, so inputBStageState must keep this order.
	 */
	public static void outputData(DataOutputStream out,BStageState bstageState)throws IOException{
		out.writeInt(bstageState.getMaxClients());
		BodyState[] bss = bstageState.getBodyStates();
		out.writeUTF(bstageState.getLoginMessage());
		out.writeUTF(bstageState.getNoteMessage());
		out.writeInt(bss.length);
		for(int i = 0;i<bss.length;i++){
			outputData(out,bss[i]);
		}
	}

	public static BStageState inputBStageState(DataInputStream in)throws IOException{
		int m = in.readInt();
		BStageState bss = new BStageState();
		bss.setMaxClients(m);
		String lm = in.readUTF();
		String nm = in.readUTF();
		bss.setLoginMessage(lm);
		bss.setNoteMessage(nm);
		int l = in.readInt();
		for(int i = 0;i<l;i++){
			bss.addBodyState(inputBodyState(in));
		}
		return bss;
	}

	/**
	 * Connects, reads the server's protocol greeting, and only when it equals getProtocolVersion
	 * sends the request and reads the reply. On a mismatch it returns an empty BStageState
	 * carrying just the server's protocol string. Callers should compare getProtocol before
	 * relying on its contents.
	 */
	public static BStageState getBStageState(String host, int port,
			int timeout)throws IOException{
		Socket socket = new Socket();
		try{
			// timeout bounds both the connect and every later blocking read. A stalled server ends
			// in SocketTimeoutException, which is an IOException.
			socket.setSoTimeout(timeout);
			InetSocketAddress address = new InetSocketAddress(host, port);
			socket.connect(address, timeout);
			// Both directions go through the compressed streams, so the server must use the
			// matching streams.
			DataInputStream in=new DataInputStream(new CompressedInputStream(socket.getInputStream()));
			DataOutputStream out=new DataOutputStream(new CompressedOutputStream(socket.getOutputStream()));
			String protocol=in.readUTF();
			BStageState bss;
			if (DataManager.getProtocolVersion().equals(protocol)){
				out.writeByte(REQUEST_BSTAGESTATE);
				// Flushing pushes the request byte through the compressing stream before this
				// method blocks waiting for the reply.
				out.flush();
				bss=DataManager.inputBStageState(in);
			}else{
				bss=new BStageState();			
			}
			bss.setProtocol(protocol);
		
			in.close();
			out.close();
		
			return bss;			
		}finally{
			socket.close();
		}
	}
}
