// Stand-in for UC's game SDK (not on Maven Central): a result code and its data.
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener<T> {

	void callback(int code, T data);
}
