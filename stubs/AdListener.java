/**
 * Stand-in for the ad service's listener: the ad service is outside code and is not rebuilt here.
 */
public interface AdListener {

	void adReceived(Object ad);

	void adFailed();
}
