import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad service's loader: the ad service is outside code and is not rebuilt here,
 * so there is nothing to start.
 */
public class AdSdkLoader {

	public AdSdkLoader(MIDlet midlet, Hashtable params) {
	}
}
