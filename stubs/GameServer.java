/*
 * 代用のゲームサーバー (stand-in for a Bakusen game server).
 * 本物のサーバーはこのリポジトリにないので、ServerInfoAppletが問い合わせる
 * DataManager.getBStageState のサーバー側だけを行います。ゲームは動きません。
 *
 *   java -cp target/classes stubs/GameServer.java [-protocol VERSION] PORT MAXCLIENTS LOGIN NOTE [PLAYER ...]
 *
 * ループバックのPORTで待ち受け、接続ごとにプロトコルのバージョンを送ります。
 * バージョンが DataManager.getProtocolVersion() なら要求(REQUEST_BSTAGESTATE)を読み、
 * 引数から作ったBStageStateを返します。-protocol で別のバージョンを指定すると、
 * 古いサーバーのようにバージョンだけを送ります。
 */
import zenmelio.common.BStageState;
import zenmelio.common.BodyState;
import zenmelio.common.DataManager;
import zenmelio.common.util.CompressedInputStream;
import zenmelio.common.util.CompressedOutputStream;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class GameServer{
	public static void main(String[] args)throws IOException{
		int a=0;
		String protocol=DataManager.getProtocolVersion();
		if(args.length>1&&args[0].equals("-protocol")){
			protocol=args[1];
			a=2;
		}
		if(args.length<a+4){
			System.err.println("usage: GameServer [-protocol VERSION] PORT MAXCLIENTS LOGIN NOTE [PLAYER ...]");
			System.exit(2);
		}
		int port=Integer.parseInt(args[a]);
		BStageState bss=new BStageState();
		bss.setMaxClients(Integer.parseInt(args[a+1]));
		bss.setLoginMessage(args[a+2]);
		bss.setNoteMessage(args[a+3]);
		for(int i=a+4;i<args.length;i++){
			bss.addBodyState(new BodyState(args[i],0,""));
		}
		ServerSocket server=new ServerSocket(port,50,InetAddress.getLoopbackAddress());
		System.out.println("GameServer "+protocol+" on "+server.getLocalSocketAddress());
		for(;;){
			Socket socket=server.accept();
			try{
				socket.setSoTimeout(5000);
				DataOutputStream out=new DataOutputStream(new CompressedOutputStream(socket.getOutputStream()));
				out.writeUTF(protocol);
				out.flush();
				if(protocol.equals(DataManager.getProtocolVersion())){
					DataInputStream in=new DataInputStream(new CompressedInputStream(socket.getInputStream()));
					if(in.readByte()==DataManager.REQUEST_BSTAGESTATE){
						DataManager.outputData(out,bss);
						out.flush();
					}
				}
				// 本物のサーバーと同じく、クライアントが閉じるまで待つ
				while(socket.getInputStream().read()!=-1){
				}
			}catch(IOException e){
				System.err.println(e);
			}finally{
				socket.close();
			}
		}
	}
}
