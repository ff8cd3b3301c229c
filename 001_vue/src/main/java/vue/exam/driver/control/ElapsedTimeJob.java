/*
 * A periodic system job that, on each run, persists an elapsed-time update and then asks the
 * sequencer's timing provider about timeouts and duration events. If timeout checking is enabled,
 * a timed-out node is posted as a TimeoutEvent to the event machine while the timeout machine's
 * lock is held. Separately, a ProcessDurationEventsEvent is posted whenever the provider reports
 * duration events. Every Throwable thrown during a run goes to the error reporter instead of
 * propagating.
 */
package vue.exam.driver.control;

import com.dorlera.util.Validator;

import vue.exam.core.persistence.PersistenceContext;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.Event;
import vue.exam.core.state.StateMachine;
import vue.exam.driver.ErrorReporter;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.timing.TimingProvider;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.init.SystemJob;
import vue.exam.driver.persistence.UpdateElapsedTime;
import vue.exam.driver.state.event.ProcessDurationEventsEvent;
import vue.exam.driver.state.event.TimeoutEvent;

/**
 * Job that periodically updates the elapsed time and checks for timeouts.
 * 
 */
public final class ElapsedTimeJob extends SystemJob
{
	/**
	 * Interval for this the perpetual event (millisecond).
	 */
	private static final long intervalMillis = 1000L;

	/**
	 * Driver error handler.
	 */
	private final ErrorReporter errorHandler;

	/**
	 * Sequencer.
	 */
	private final Sequencer sequencer;

	/**
	 * Machine receiving timeout and duration events.
	 */
	private final StateMachine eventMachine;

	/**
	 * Persistence context.
	 */
	private final PersistenceContext persister;
	
	/**
	 * Timeout machine.
	 */
	private final StateMachine timeoutMachine;
	
	/**
	 * Check timeouts switch.
	 */
	private final boolean checkTimeouts;
	/**
	 * Mutable static flag: while it is true, each constructor call increments Event.counter.
	 */
	public static boolean countEvents = false;
	
	private static final String[] strings;
	
	/**
	 * The static initializer fills nine slots: the default pass fills slot 0, cases 0 to 6 fill
	 * slots 1 to 7, and case 7 fills slot 8 and exits. Masks by position mod 5 are 76, 108, 23, 6
	 * and 67, so position 5 uses 76.
	 */
	static
	{
		String[] $sALT = new String[9];
		char[] $cALT = null;
		int $iALT = -1;
		String[] $sAUX = $sALT;
		int $iAUX = 0;
		String $sCUR = "";
		l$4:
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
			    					continue l$4;
		    					case 0: 
		    						$sAUX[$iAUX] = $sCUR;
	    							$sAUX = $sALT; $iAUX = 2;
			    					$iALT = 1; $sCUR = "";
			    					continue l$4;
		    					case 1:
		    						$sAUX[$iAUX] = $sCUR;
		    						$sAUX = $sALT; $iAUX = 3;
			    					$iALT = 2; $sCUR = "";
			    					continue l$4;
		    					case 2:
		    						$sAUX[$iAUX] = $sCUR;
		    						$sAUX = $sALT; $iAUX = 4;
			    					$iALT = 3; $sCUR = "";
			    					continue l$4;
		    					case 3:
		    						$sAUX[$iAUX] = $sCUR;
		    						$sAUX = $sALT; $iAUX = 5;
			    					$iALT = 4; $sCUR = "";
			    					continue l$4;
		    					case 4:
		    						$sAUX[$iAUX] = $sCUR;
		    						$sAUX = $sALT; $iAUX = 6;
			    					$iALT = 5; $sCUR = "";
			    					continue l$4;
		    					case 5:
		    						$sAUX[$iAUX] = $sCUR;
		    						$sAUX = $sALT; $iAUX = 7;
			    					$iALT = 6; $sCUR = "";
			    					continue l$4;
		    					case 6:
		    						$sAUX[$iAUX] = $sCUR;
		    						$sAUX = $sALT; $iAUX = 8;
			    					$iALT = 7; $sCUR = "";
			    					continue l$4;
		    					case 7:
		    						$sAUX[$iAUX] = $sCUR;
		    						break l$4;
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
				    			case 0:  iTOK = 76;  break;
				    			case 1:  iTOK = 108; break;
				    			case 2:  iTOK = 23;  break;
				    			case 3:  iTOK = 6;   break;
				    			case 4:  iTOK = 67;  break;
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
	}
	
	/**
	 * Creates a new elapsed time job.
	 * @param unit error handler
	 * @param timeout time out machine
	 * @param resources resources
	 * @param circuit sequencer
	 * @param ui state machine
	 * @param pc persistent context
	 */
	public ElapsedTimeJob
		(
			final ErrorReporter unit, 
			final StateMachine timeout,
			final ResourceContainer resources, 
			final Sequencer circuit, 
			final StateMachine ui, 
			final PersistenceContext pc
		)
	{
		// The job name comes from strings[8] and the interval is 1000 ms; strings must already be
		// filled, which the static initializer guarantees.
		super(strings[8], intervalMillis, false);
		// All six arguments are checked before any field is assigned, so the first null argument
		// aborts construction.
		Validator.notNull(strings[2], unit);
		Validator.notNull(strings[7], timeout);
		Validator.notNull(strings[0], resources);
		Validator.notNull(strings[6], circuit);
		Validator.notNull(strings[5], ui);
		Validator.notNull(strings[3], pc);
		errorHandler = unit;
		timeoutMachine = timeout;
		sequencer = circuit;
		eventMachine = ui;
		persister = pc;
		// This is read once, so a later change to the property does not affect this job.
		// Boolean.valueOf(String) yields true only for "true" in any letter case; null or any
		// other text disables timeout checks.
		checkTimeouts = Boolean.valueOf(resources.getPropertyResource(strings[1], strings[4]));
		if (countEvents) ++Event.counter;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run()
	{
		try
		{
			/* UPDATE ELAPSED TIME */
			persister.execute(new UpdateElapsedTime());
			// The provider is fetched once per run and used for both the timeout check and the
			// duration check.
			TimingProvider top = sequencer.getTimingProvider();
			
			/* CHECK FOR TIMEOUTS */
			if (checkTimeouts /* TIMEOUTS ENABLED? */)
			{
				// A null node means nothing has timed out, so no event is posted.
				ProviderNode tail =  top.getTimedOutNode();
				if (tail != null)
				{
					try
					{
						// The event goes to eventMachine while timeoutMachine is locked; the
						// finally block releases the lock even if post() throws.
						timeoutMachine.lock();
						eventMachine.post(new TimeoutEvent(tail));
					}
					finally
					{
						timeoutMachine.unlock();
					}
				}
			}
				
			/* GENERATE TIMING EVENTS */
			if (top.hasDurationEvents() == true)
				eventMachine.post(new ProcessDurationEventsEvent());
		}
		catch (Throwable t)
		{
			// Catching Throwable means errors, not just exceptions, are reported here, and the run
			// then returns normally.
			errorHandler.report(t);
		}
	}
}
