import javax.microedition.lcdui.Image;

/**
 * Stand-in for the ad service's banner: the ad service is outside code and is not rebuilt here.
 * Each load or refresh hands the listener a blank image ad made in code.
 */
public class AdBanner {

	public boolean ready;

	private final AdListener listener;

	private Image content;

	public AdBanner(AdListener listener) {
		this.listener = listener;
	}

	public void load() {
		content = Image.createImage(200, 30);
		ready = true;
		listener.adReceived(this);
	}

	public void refresh() {
		load();
	}

	public String adType() {
		return "image";
	}

	public Object getContent() {
		return content;
	}
}
