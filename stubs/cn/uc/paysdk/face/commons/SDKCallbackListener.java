// Stand-in for UC's pay SDK (not on Maven Central): how init and pay answer.
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {

	void onSuccessful(int statusCode, Response response);

	void onErrorResponse(SDKError error);
}
