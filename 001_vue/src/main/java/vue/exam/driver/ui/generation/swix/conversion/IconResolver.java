package vue.exam.driver.ui.generation.swix.conversion;

import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import vue.exam.core.resource.Button;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.Event;
import vue.exam.driver.ui.controller.LookAndFeelController;

public class IconResolver implements IconProvider<Icon> {
	private static final Map<String, ImageGetter> buttonGetters;
	
	private static final String windowName;
	private static final String buttonGroup;
	private static final String windowKey;
	private static final String buttonKey;
	
	private final List<String> imageNames;
	private final LookAndFeelController lookAndFeelController;
	
	public static boolean enabled = false;

	private static final String[] messages;
	
	static {
		windowName = unmask(unmask(""));
		buttonGroup = unmask(unmask(""));
		windowKey = unmask(unmask(""));
		buttonKey = unmask(unmask(""));
		
		String[] clinit = new String[10];
		
		clinit[0] = unmask(unmask(""));
		clinit[1] = unmask(unmask(""));
		clinit[2] = unmask(unmask(""));
		clinit[3] = unmask(unmask(""));
		clinit[4] = unmask(unmask(""));
		clinit[5] = unmask(unmask(""));
		clinit[6] = unmask(unmask(""));
		clinit[7] = unmask(unmask(""));
		clinit[8] = unmask(unmask(""));
		clinit[9] = unmask(unmask(""));
		
		messages = clinit;
		
		buttonGetters = new HashMap<String, ImageGetter>();
		
		buttonGetters.put(unmask(unmask("")), new NormalImageGetter());
		buttonGetters.put(unmask(unmask("")), new RolloverImageGetter());
		buttonGetters.put(unmask(unmask("")), new DisabledImageGetter());
		buttonGetters.put(unmask(unmask("")), new SelectedImageGetter());
		buttonGetters.put(unmask(unmask("")), new SelectedRolloverImageGetter());
	}

	/**
	 * Creates a new IconResolver using the provided images.
	 *
	 * @param imageNames the image names to be accepted into the resolver.
	 */
	public IconResolver(LookAndFeelController lookAndFeelController, String... imageNames) {
		Validator.notNull(messages[5], lookAndFeelController);
		Validator.notNull(messages[4], imageNames);
		
		this.lookAndFeelController = lookAndFeelController;
		this.imageNames = Arrays.asList(imageNames);
	}
	
	@Override
	public ImageIcon resolve(ResourceContainer resources, String iconKey, String key) {
		boolean known = IconResolver.enabled;
		
		Validator.notNull(messages[0], resources);
		Validator.notEmpty(messages[1], iconKey);
		Validator.notEmpty(messages[2], key);
		
		ImageIcon image = null;
		
		do {
			if(imageNames.contains(iconKey)) {
				image = resources.getImageResource(iconKey, key);
				if(!known) {
					break;
				}
			}
			if(buttonKey.equals(iconKey)) {
				image = getButtonIcon(resources, key);
				if(!known) {
					break;
				}
			}
			if(windowKey.equals(iconKey)) {
				image = getWindowIcon(resources, key);
				if(!known) {
					break;
				}
			}

			throw new IllegalArgumentException(String.format(messages[3], iconKey, key));
		}
		while(false);
		
		ImageIcon normalImage = image == null ? null : lookAndFeelController.adaptIcon(image);
		
		if(Event.counter != 0) {
			IconResolver.enabled = !known;
		}
		
		return normalImage;
	}
	
	private static ImageIcon getWindowIcon(ResourceContainer resources, String key) {
		Validator.notNull(messages[6], resources);
		Validator.notEmpty(messages[8], key);
		
		return resources.getWindowResource(windowName, key).getIcon();
	}
	
	@Override
	public Class<Icon> getType() {
		return Icon.class;
	}
	
	/**
	 * Reads one of a Button's images. The request holds two parts: the name of the button and
	 * the key of the image getter that picks the image (normal, rollover, disabled, etc).
	 *
	 * @param r
	 *		ResourceContainer that holds the Button.
	 *
	 * @param keyRequest
	 *		text request naming the Button and the image to pick out.
	 *
	 * @return
	 *		The requested Button's requested image.
	 */
	private static ImageIcon getButtonIcon(ResourceContainer r, String keyRequest) {
		Validator.notNull(messages[6], r);
		Validator.notEmpty(messages[8], keyRequest);
		
		String[] iconTypeGroup = keyRequest.split("");
		
		if(iconTypeGroup != null && iconTypeGroup.length == 2) {
			String buttonName = iconTypeGroup[0];
			
			Button b = r.getButtonResource(IconResolver.buttonGroup, buttonName);
			ImageGetter imageGetterStrategy = buttonGetters.get(iconTypeGroup[1]);
			
			if(imageGetterStrategy == null) {
				throw new IllegalArgumentException(String.format(messages[7], keyRequest));
			}
			
			return imageGetterStrategy.fetchImage(b);
		}
		
		throw new IllegalArgumentException(String.format(messages[9], keyRequest));
	}
	
	// First step of removing the XOR mask from a string constant: single characters get an extra mask.
	private static char[] unmask(String masked) {
		char[] chars = masked.toCharArray();
		
		if(chars.length == 1) {
			chars[0] ^= 0x78;
		}
		
		return chars;
	}
	
	// Second step of removing the XOR mask from a string constant.
	private static String unmask(char[] chars) {
		for(int i = 0; i < chars.length; i++) {
			int key;
			
			switch(i % 5) {
				case 0:
					key = 44;
					break;
				case 1:
					key = 75;
					break;
				case 2:
					key = 69;
					break;
				case 3:
					key = 55;
					break;
				default:
					key = 120;
					break;
			}
			
			chars[i] = (char) (chars[i] ^ key);
		}
		
		return new String(chars).intern();
	}
}
