// Stand-in for UC's pay SDK (not on Maven Central): a failed answer and its code.
package cn.uc.paysdk.face.commons;

public class SDKError {

	private final int code;

	public SDKError(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
