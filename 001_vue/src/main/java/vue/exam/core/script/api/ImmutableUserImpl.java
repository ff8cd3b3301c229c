/*
 * Adapts an ItemDescriptor to ImmutableUser by forwarding each getter to a single descriptor
 * method whose name differs from the field it serves; for example, the first name comes from
 * getSubject and the last name from getTopic. The constructor passes the descriptor to
 * Validator.notNull with STRINGS[1] before storing it. The photo is the only computed value: the
 * file from getDirectory is read as an image, written out again in the format named by STRINGS[0]
 * and returned Base64-encoded.
 */
package vue.exam.core.script.api;

import com.dorlera.security.Base64StringEncoder;
import com.dorlera.util.Validator;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import vue.exam.driver.info.ItemDescriptor;

public final class ImmutableUserImpl implements ImmutableUser
{

	/**
	 * Charset name used both to turn the image bytes into a String and for the Base64 call.
	 */
	private static final String CHARACTER_SET=decode("");

	private final static String[] STRINGS = {decode(""),decode("")};

	
	private final ItemDescriptor proxy;
	
	public ImmutableUserImpl(ItemDescriptor proxy)
	{
		Validator.notNull(STRINGS[1],proxy);
		
		this.proxy=proxy;
	}
	
	// Reverses the XOR obfuscation applied to the string constants of this class
	private static String decode(String encoded)
	{
		char[] chars=encoded.toCharArray();
		
		for (int i=0;i<chars.length;i++)
		{
			int key;
			
			switch (i % 5)
			{
				case 0:
					key=4;
					break;
				case 1:
					key=99;
					break;
				case 2:
					key=15;
					break;
				case 3:
					key=12;
					break;
				default:
					key=59;
					break;
			}
			
			chars[i]=(char)(chars[i]^key);
		}
		
		return new String(chars).intern();
	}
	
	@Override
	public String getCandidatePhotoBase64Encoded() throws IOException
	{
		File directory=proxy.getDirectory();
		
		// With no file this returns null instead of throwing.
		if (directory == null)
			return null;
		
		BufferedImage image=ImageIO.read(directory);
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		ImageIO.write(image, STRINGS[0], baos);
		
		baos.close();
		
		// The written bytes become a String in CHARACTER_SET, and that String is Base64-encoded
		// with the same charset.
		return Base64StringEncoder.toBase64(baos.toString(CHARACTER_SET),CHARACTER_SET,false);
	}
	
	@Override
	public String getFirstName()
	{
		return proxy.getSubject();
	}
	
	@Override
	public String getFullName()
	{
		return proxy.getLabel();
	}
	
	@Override
	public String getLastName()
	{
		return proxy.getTopic();
	}
	
	@Override
	public String getMiddleName()
	{
		return proxy.getLevel();
	}
	
	@Override
	public ImmutableAddress getPrimaryAddress()
	{
		// Each call builds a new address from the descriptor's owner.
		return new ImmutableAddress(proxy.getOwner());
	}
	
	@Override
	public String getPrimaryID()
	{
		return proxy.getCode();
	}
	
	@Override
	public String getSalutation()
	{
		return proxy.getVariant();
	}
	
	@Override
	public String getSecondaryID()
	{
		return proxy.getRegion();
	}
	
	@Override
	public String getSortableName()
	{
		return proxy.getSortKey();
	}

}
