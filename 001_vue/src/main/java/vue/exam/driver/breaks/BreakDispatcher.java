/*
 * Routes a break event to an action chosen by the event's name, after checking that the event is
 * non-null and that this instance is enabled. The static initializer runs in a fixed order: it
 * fills the message table first, then the logger, then the shared name-to-action map. A new
 * instance starts disabled, so enable() must be called before apply() will dispatch. Many names
 * point to one shared wrapped default action, while a few names get a MapBackedBreakProcessor that
 * is handed the registry map itself.
 */
package vue.exam.driver.breaks;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.state.Event;

/**
 * Dispatchable registry of break handlers.
 * 
 */
public final class BreakDispatcher implements BreakHandler
{
	/**
	 * Logger.
	 */
	private static final Category logger;
	
	/**
	 * Hash of handlers by name.
	 */
	private static final Map<String, BreakAction> handlers;
	
	/**
	 * Enabled switch.
	 */
	private boolean enabled;
	
	/**
	 * Message table built in the static initializer: index 0 goes to the Validator null checks, 1
	 * is the describe() text, 2 is the log line, 3 is the unknown-name prefix and 4 is the
	 * disabled-state message.
	 */
	private static final String[] strings;
	/**
	 * enabled starts false, so apply() throws IllegalStateException until enable() is called.
	 */
	public BreakDispatcher() { }
	@Override
	public void disable() { enabled = false; }
	@Override
	public void enable() { enabled = true; }
	
	@Override
	public Event apply(Event e)
	{
		// The order is null check, then enabled check, then lookup, so a disabled dispatcher
		// rejects even events whose names are registered.
		Validator.notNull(strings[0], e);
		if (!isEnabled(e)) throw new IllegalStateException(strings[4]);
		BreakAction p = handlers.get(e.getName());
		// An unregistered name fails with IllegalStateException, and the event name is appended to
		// strings[3].
		if (p == null) throw new IllegalStateException(strings[3] + e.getName());
		// Logging happens only after a handler is found, so rejected events leave no info line.
		logger.info(strings[2]);
		return p.apply(e);
	}
	
	@Override
	public String describe()
	{
		return strings[1];
	}
	
	@Override
	public boolean isEnabled(Event e)
	{
		// The event only has to be non-null; its content has no effect on the result.
		Validator.notNull(strings[0], e);
		return enabled;
	}
	
	/**
	 * Unmasks a handler key.
	 */
	private static String decode(String value)
	{
		// Each character is XORed with a mask picked by its position mod 5 (81, 106, 97, 36, 108).
		// For example, position 6 gives 6 % 5 = 1, so the mask is 106. A value of length 1 is
		// first XORed with 0x6c and then with 81, and the result is interned.
		char[] chars = value.toCharArray();
		/* Single-character values carry an additional mask. */
		if (chars.length == 1) chars[0] ^= 0x6c;
		for (int i = 0; i < chars.length; i++)
		{
			int mask = 0;
			switch (i % 5)
			{
				case 0:  mask = 81;  break;
				case 1:  mask = 106; break;
				case 2:  mask = 97;  break;
				case 3:  mask = 36;  break;
				case 4:  mask = 108; break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Each pass of loop l$2 masks $sCUR the same way decode() does and stores it in $sAUX[$iAUX].
	 * $iPASS, the previous $iALT, picks the next slot: -1 hits default and fills slot 0, then
	 * cases 0 to 3 fill slots 1 to 4, and case 3 leaves the loop.
	 */
	static
	{
		String[] $sALT = new String[5];
		char[] $cALT = null;
		int $iALT = -1;
		String[] $sAUX = $sALT;
		int $iAUX = 0;
		String $sCUR = "";
		l$2:
		while (true)
		{
	    		int $iPASS = $iALT;
	    		$cALT = $sCUR.toCharArray();
	    		/* Single-character values carry an additional mask. */
	    		if ($cALT.length == 1) $cALT[0] ^= 0x6c;
	    		int $iLEN = $cALT.length;
	    		int $iCHR = 0;
	    		// $iOFF = 1 means "check whether all characters are done" and 0 means "mask one
	    		// more character". An empty value finishes at once, and a single character starts
	    		// by masking it.
	    		for (int $iMAX = $iLEN, $iOFF = ($iLEN == 1 ? 0 : 1); ; )
	    		{
	    			if ($iOFF != 0)
	    			{
	    				$iMAX = $iMAX;
	    				if ($iMAX <= $iCHR)
	    				{
	    					$sCUR = new String($cALT).intern();
	    					switch ($iPASS)
	    					{
		    					default:
		    						$sAUX[$iAUX] = $sCUR;
		    						$sAUX = $sALT; $iAUX = 1;
			    					$iALT = 0; $sCUR = "";
			    					continue l$2;
		    					case 0: 
		    						$sAUX[$iAUX] = $sCUR;
	    							$sAUX = $sALT; $iAUX = 2;
			    					$iALT = 1; $sCUR = "";
			    					continue l$2;
		    					case 1:
		    						$sAUX[$iAUX] = $sCUR;
		    						$sAUX = $sALT; $iAUX = 3;
			    					$iALT = 2; $sCUR = "";
			    					continue l$2;
		    					case 2:
		    						$sAUX[$iAUX] = $sCUR;
		    						$sAUX = $sALT; $iAUX = 4;
			    					$iALT = 3; $sCUR = "";
			    					continue l$2;
		    					case 3:
		    						$sAUX[$iAUX] = $sCUR;
		    						break l$2;
	    					}
	    				}
	    				$iOFF = 0;
	    			}
	    			else
	    			{
	    				while (true)
					{
	    					int iBUF = $cALT[$iCHR];
			    			int iTOK = 0;
			    			switch ($iCHR % 5)
			    			{
				    			case 1:  iTOK = 106; break;
				    			case 0:  iTOK = 81;  break;
				    			case 4:  iTOK = 108; break;
				    			case 2: iTOK = 97;  break;
				    			case 3:  iTOK = 36;  break;
			    			}
			    			$cALT[$iCHR++] = (char)(iBUF ^ iTOK);
			    			$iMAX = $iMAX;
			    			if ($iMAX != 0) break;
						$cALT = $cALT;
						$iCHR = $iMAX;
					}
		    			$iOFF = 1;
	    			}
	    		}
		}
		strings = $sALT;
		logger = Logger.getLogger(BreakDispatcher.class);
		/* Hash and register the handlers by event name. */
		handlers = new HashMap<String, BreakAction> (8);
		// This single instance p is shared by every name registered with it.
		BreakAction p = new BreakProcessorWrapper(new DefaultBreakSource(null));
		
		handlers.put(decode(""), p);
		handlers.put(decode(""), p);
		// This processor receives the registry map it is being stored in.
		handlers.put(decode(""), new MapBackedBreakProcessor(handlers));
		handlers.put(decode(""), p);
		handlers.put(decode(""), p);
		handlers.put(decode(""), p);
		handlers.put(decode(""), p);
		handlers.put(decode(""), p);
		handlers.put(decode(""), p);
		handlers.put(decode(""), p);
		handlers.put(decode(""), p);
		handlers.put(decode(""), p);
		handlers.put(decode(""), new MapBackedBreakProcessor(handlers));
		handlers.put(decode(""), p);
	}
}
