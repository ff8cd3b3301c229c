/*
 * Handles unscheduled breaks: once enabled, it passes every non-null event to one static
 * processor, whatever the event's name. That processor is a BreakProcessorWrapper around an
 * EventBreakAction built from a fresh UnscheduledBreakEvent, and all instances share it. The
 * static initializer fills a four-entry message table before creating the logger and the
 * processor. Instances start disabled, so enable() must come before apply().
 */
package vue.exam.driver.breaks;

import com.dorlera.util.Validator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.state.Event;
import vue.exam.driver.state.event.UnscheduledBreakEvent;

/**
 * Handler for unscheduled break events.
 * 
 */
public final class UnscheduledBreakHandler implements BreakHandler
{
	/**
	 * Logger.
	 */
	private static final Category logger;

	/**
	 * Delagating action processor strategy.
	 */
	private static final BreakAction processor;

	/**
	 * Enabled flag.
	 */
	private boolean enabled;
	
	/**
	 * Index 0 is the disabled-state message, 1 goes to the Validator null checks, 2 is the log
	 * line and 3 is the describe() text.
	 */
	private static final String[] strings;
	public UnscheduledBreakHandler() { }
	@Override
	public void disable() { enabled = false; }
	@Override
	public void enable() { enabled = true; }
	
	@Override
	public Event apply(Event e)
	{
		Validator.notNull(strings[1], e);
		// A disabled handler throws here, before anything is logged or processed.
		if (!isEnabled(e)) throw new IllegalStateException(strings[0]);
        logger.info(strings[2]);
        // The processor's result is returned unchanged.
        return processor.apply(e);
	}
	
	@Override
	public String describe()
	{
		return strings[3];
	}
	
	@Override
	public boolean isEnabled(Event e)
	{
		Validator.notNull(strings[1], e);
		return enabled;
	}
	
	/**
	 * Same pass-and-slot scheme as the other break classes, with four slots: the default pass
	 * fills slot 0, cases 0 to 2 fill slots 1 to 3, and case 2 exits. There is no extra XOR step
	 * for single characters here.
	 */
	static
	{
		String[] $sALT = new String[4];
		char[] $cALT = null;
		int $iALT = -1;
		String[] $sAUX = $sALT;
		int $iAUX = 0;
		String $sCUR = "";
		l$3:
		while (true)
		{
	    		int $iPASS = $iALT;
	    		$cALT = $sCUR.toCharArray();
	    		int $iLEN = $cALT.length;
	    		int $iCHR = 0;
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
			    					continue l$3;
		    					case 0: 
		    						$sAUX[$iAUX] = $sCUR;
	    							$sAUX = $sALT; $iAUX = 2;
			    					$iALT = 1; $sCUR = "";
			    					continue l$3;
		    					case 1:
		    						$sAUX[$iAUX] = $sCUR;
		    						$sAUX = $sALT; $iAUX = 3;
			    					$iALT = 2; $sCUR = "";
			    					continue l$3;
		    					case 2:
		    						$sAUX[$iAUX] = $sCUR;
		    						break l$3;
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
			    			// Masks by position mod 5 are 35, 111, 115, 124 and 1. For example,
			    			// position 7 gives 7 % 5 = 2, so the mask is 115.
			    			switch ($iCHR % 5)
			    			{
				    			case 1:  iTOK = 111; break;
				    			case 0:  iTOK = 35;  break;
				    			case 4:  iTOK = 1; break;
				    			case 2: iTOK = 115;  break;
				    			case 3:  iTOK = 124;  break;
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
		logger = Logger.getLogger(UnscheduledBreakHandler.class);
		/* 
		 * Delagating action processor strategy.
		 */
		processor = new BreakProcessorWrapper(new EventBreakAction(new UnscheduledBreakEvent()));
	}
}
