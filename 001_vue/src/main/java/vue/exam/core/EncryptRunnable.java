/*
 * Carries one file-encryption request for the manager's COM thread. run passes the input path,
 * output path and key to the manager's engine. A ComJniException goes to the manager's error
 * reporter instead of propagating.
 */
package vue.exam.core;

import com.obtenex.comjni.ComJniException;

import vue.exam.core.state.Event;

class EncryptRunnable implements Runnable {
	final EncryptionManager manager;
	final String inFileName;
	final String outFileName;
	final String encryptionKey;
	
	EncryptRunnable(EncryptionManager manager, String inFileName, String outFileName, String encryptionKey){
		boolean flag = EncryptionManager.flowFlag;
		this.manager = manager;
		this.inFileName = inFileName;
		this.outFileName = outFileName;
		this.encryptionKey = encryptionKey;
		if(Event.counter != 0){
			EncryptionManager.flowFlag = !flag;
		}
	}
	
	@Override
	public void run(){
		try {
			// The manager's engine must already be set; encryptViaEngine checks this before
			// queuing the task.
			manager.engine.encrypt(inFileName, outFileName, encryptionKey, 1);
		} catch (ComJniException e) {
			manager.errorHandler.report(e);
		}
	}
}
