/*
 * Turns a border attribute into a Swing Border by reading its text as a call of the form Name(arg,
 * arg) to a factory method. A static table, filled once at class load, groups the public methods
 * of BorderFactory and two methods of this class by name. parseBorder chooses overloads with the
 * right argument count, and convertArguments turns each string into an int, Color or nested Border
 * before the method is invoked by reflection. When no overload succeeds, SwixML's own border
 * converter is used instead.
 */
package vue.exam.driver.ui.generation.swix.conversion;

import com.sun.java.swing.plaf.windows.WindowsBorders;
import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.ConverterLibrary;
import org.swixml.Localizer;

import vue.exam.core.util.CaseInsensitiveMap;

public class BorderConverter implements Converter {

	private static final String [] STRINGS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
	private final Converter fallback;
	/**
	 * Read from the library when this converter is constructed, so any Color converter must
	 * already be registered by then.
	 */
	private final Converter colorConverter = ConverterLibrary.getInstance().getConverter(Color.class);
	private final boolean leftToRight;


	public BorderConverter(final boolean leftToRight)
	{
		fallback = new org.swixml.converters.BorderConverter();
		this.leftToRight = leftToRight;
	}
	/**
	 * Filled by the static block further down, which runs after this initializer because static
	 * initializers run in text order.
	 */
	private static final Map<String, List<Method>> methodsByName=new CaseInsensitiveMap<List<Method>>(STRINGS.length);

	private Border parseBorder(Attribute attribute, String[] arguments)
	{
		Validator.notNull(STRINGS[0],attribute);
		Validator.notNull(STRINGS[7],arguments);
		final String border = attribute.getValue();
		final int startIndexOfArguments = border.indexOf('(');
		// The name is the text before the first '(', or the whole value if there is none. For
		// Foo(1, 2) the name is Foo, and the arguments come from splitArguments.
		final String name= border.substring(0, (startIndexOfArguments == -1)? border.length() : startIndexOfArguments);


		final List<Method> methodsWithThisName = methodsByName.get(name);

		// An unknown name throws here. The SwixML fallback in convert is reached only when the
		// name is known but no overload succeeds.
		if (methodsWithThisName ==null) throw new IllegalArgumentException(String.format(STRINGS[8], name, attribute.toString()));


		Border result=null;
		for(final Method candidate:methodsWithThisName)
		{

			final Class<?>[] parameterTypes = candidate.getParameterTypes();
			// Overloads are filtered only by argument count here. Types are checked in
			// convertArguments, and its failures are caught below so the next overload is tried.
			if (parameterTypes.length!=arguments.length)
				continue;
			try
			{
				 final Object[] arglist = convertArguments(parameterTypes,arguments);

				 // Static methods such as BorderFactory's ignore the receiver, but instance
				 // methods of this class need it to read leftToRight. The loop does not stop at a
				 // success, so a later overload that also succeeds replaces the earlier result.
				 result=(Border)candidate.invoke(this,arglist);
			}
			catch (final Exception e) { /* Ignore and try next option */ }
		}

		return result;
	}
	private Object[] convertArguments(Class<?>[] types, String[] arguments) {
		Validator.notNull(STRINGS[2],types);
		Validator.notNull(STRINGS[5],arguments);
		if (types.length!=arguments.length)
			throw new IllegalArgumentException(STRINGS[4]);

		final Object [] result = new Object[types.length];
		for (int index=0;index<types.length;++index)
		{
			final Class<?> type = types[index];
			final String argument = arguments[index];
			if (type.equals(int.class))
			{
				// A malformed number throws NumberFormatException, which parseBorder treats as
				// this overload not matching.
				result[index]=Integer.parseInt(argument.trim());
			}
			else if (type.equals(Color.class))
			{
				try {
					// Each argument is wrapped in a new Attribute so the Color converter receives
					// it the way it receives an attribute value.
					result[index] = colorConverter.convert(null, (new Attribute(STRINGS[1], argument.trim())), null);
				} catch (final Exception e)
				{
					throw new RuntimeException(e);
				}
			}
			else if (Border.class.isAssignableFrom(type))
			{
				try {
					// Nested borders recurse through convert, so an argument may itself use the
					// Name(args) form or fall back to SwixML.
					result[index] = convert(null, (new Attribute(STRINGS[3], argument.trim())), null);
				} catch (final Exception e)
				{
					throw new RuntimeException(e);
				}
			}
			else
				throw new UnsupportedOperationException(String.format(STRINGS[6], argument, type.getName()));

		}
		return result;
	}

	/**
	 * Creates a <code>Border</code> from the attribute, falling back to the SwixML border converter
	 * when no known factory method produces one.
	 *
	 * @see org.swixml.ConverterLibrary
	 * @param c  passed on to the fallback converter
	 * @param attribute the border attribute
	 * @param lf a Localizer
	 * @return the created <code>Border</code>
	 * @throws Exception
	 */
	@Override
	public Object convert(Class c, Attribute attribute, Localizer lf) throws Exception {
		Validator.notNull(STRINGS[0],attribute);
		final String[] arguments = AttributeArguments.splitArguments(attribute);
		// A null result means every overload of that name failed or none had a matching argument
		// count.
		Border result = parseBorder(attribute, arguments);
		if (result==null)
			result=(Border)fallback.convert(c, attribute, lf);
		return result;
	}

	public Class convertsTo() {
		return Border.class;
	}

	/**
	 * Keeps two border stacks that differ only in their fourth layer. When focused it is a
	 * one-pixel dashed line in the focus colour; otherwise it is a one-pixel empty border. Both
	 * are one pixel wide, so geometry is taken from the focused stack alone and the layout does
	 * not shift when focus changes.
	 */
	private static class LegacyDialogButtonBorder extends CompoundBorder {
		private static final long serialVersionUID = -7374534799309248153L;
		private static final String FOCUS_COLOR = decodeColor("");

		private final CompoundBorder focusGainedBorder;
		private final CompoundBorder focusLostBorder;

		/**
		 * Creates a (very complex) ButtonBorder that is all about gaining focus.
		 */
		private LegacyDialogButtonBorder(final Border outsideBorder,Border matteBorder, Border rolloverBorder) {
			// super() leaves the inherited outside and inside borders null, which is why each
			// geometry method is overridden to delegate instead.
			super();
			// The layers run from outside in: outsideBorder, matteBorder, a one-pixel gap, the
			// dashed focus line, and rolloverBorder innermost.
			this.focusGainedBorder = new CompoundBorder(new CompoundBorder(
					new CompoundBorder(new CompoundBorder(outsideBorder,
							matteBorder), new EmptyBorder(1, 1, 1, 1)),
					new WindowsBorders.DashedBorder(Color.decode(FOCUS_COLOR), 1)),
					rolloverBorder);
			this.focusLostBorder = new CompoundBorder(new CompoundBorder(
					new CompoundBorder(new CompoundBorder(outsideBorder,
							matteBorder), new EmptyBorder(1, 1, 1, 1)),
					new EmptyBorder(1, 1, 1, 1)),
					rolloverBorder);

		}

		@Override
		public Insets getBorderInsets(Component c) {
			return focusGainedBorder.getBorderInsets(c);
		}

		@Override
		public Insets getBorderInsets(Component c, Insets insets) {
			return focusGainedBorder.getBorderInsets(c,insets);
		}

		public CompoundBorder getFocusGainedBorder() {
			return focusGainedBorder;
		}

		public CompoundBorder getFocusLostBorder() {
			return focusLostBorder;
		}

		@Override
		public Border getInsideBorder() {
			return focusGainedBorder.getInsideBorder();
		}

		@Override
		public Rectangle getInteriorRectangle(Component c, int x, int y,int width, int height) {
			return focusGainedBorder.getInteriorRectangle(c,x,y,width,height);
		}

		@Override
		public Border getOutsideBorder() {
			return focusGainedBorder.getOutsideBorder();
		}

		@Override
		public boolean isBorderOpaque() {
			return focusGainedBorder.isBorderOpaque();
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y,int width, int height) {
			// Focus is checked at each paint, so the switch only shows once the component repaints
			// after a focus change.
			if (c.hasFocus())
				focusGainedBorder.paintBorder(c,g,x,y,width,height);
			else
				focusLostBorder.paintBorder(c, g, x, y, width, height);
		}

		// Strings are stored XOR-masked and unmasked on class initialisation.
		private static String decodeColor(String encoded) {
			final char[] chars = encoded.toCharArray();
			for (int index = 0; index < chars.length; ++index) {
				final int key;
				switch (index % 5) {
					case 0:
						key = 111;
						break;
					case 1:
						key = 114;
						break;
					case 2:
						key = 53;
						break;
					case 3:
						key = 123;
						break;
					default:
						key = 72;
						break;
				}
				chars[index] = (char) (chars[index] ^ key);
			}
			return new String(chars).intern();
		}
	}
	static {
		final Class borderType = Border.class;

		try {
			final List<Method> knownMatutes=new ArrayList<Method>();

			knownMatutes.addAll(Arrays.asList(BorderFactory.class.getMethods()));
			Class<BorderConverter> cls = BorderConverter.class;

			knownMatutes.add(cls.getMethod(decode(""), borderType,
					borderType,	borderType));

			knownMatutes.add(cls.getMethod(decode(""), int.class, int.class,
					int.class, int.class,
					Color.class));

			for (final Method m:knownMatutes)
			{
				String name=m.getName();
				// replaceFirst reads the decoded text as a regular expression and removes its
				// first match, so the table key can differ from the Java method name.
				name=name.replaceFirst(decode(""), "");

				// Overloads share one list under their common key, kept in the order the methods
				// were collected.
				final List<Method> methodsWithThisName = methodsByName.get(name);

				if (methodsWithThisName==null)
					methodsByName.put(name,new ArrayList<Method>(Arrays.asList(m)));
				else
					methodsWithThisName.add(m);
			}

		} catch (final NoSuchMethodException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Must stay public, because getMethod in the static block finds only public methods.
	 */
	public static Border createLegacyDialogButtonBorder(Border outsideBorder,Border matteBorder, Border rolloverBorder)
	{
		return new LegacyDialogButtonBorder(outsideBorder, matteBorder,
				rolloverBorder);
	}
	/**
	 * Also found through getMethod, so it must stay public. Start and end become left and right by
	 * direction: for (1, 2, 3, 4, c), left-to-right gives left 2 and right 4, while right-to-left
	 * gives left 4 and right 2.
	 */
	public Border createMatteBorderEx(int top, int start, int bottom,
			int end, Color color) {
		final MatteBorder result;
		if (leftToRight)
			result=new MatteBorder(top,start,bottom,end,color);
		else
			result=new MatteBorder(top,end,bottom,start,color);
		return result;
	}

	// Strings are stored XOR-masked and unmasked on class initialisation.
	private static String decode(String encoded) {
		final char[] chars = encoded.toCharArray();
		// A single-character string is XORed with 0x52 before the cycle. Combined with the index-0
		// key 37, its character ends up XORed with 0x52 ^ 37 = 0x77.
		if (chars.length == 1)
			chars[0] ^= 0x52;
		for (int index = 0; index < chars.length; ++index) {
			final int key;
			switch (index % 5) {
				case 0:
					key = 37;
					break;
				case 1:
					key = 46;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 104;
					break;
				default:
					key = 82;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
