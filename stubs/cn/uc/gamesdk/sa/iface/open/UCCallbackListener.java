// Stand-in for the UC game platform SDK's callback interface.
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener<T>{
	void callback(int code, T data);
}
