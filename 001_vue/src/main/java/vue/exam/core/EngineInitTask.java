package vue.exam.core;

import com.dorlera.PearsonEncryptionLib.EncryptionEngine;

/**
 * Creates the encryption engine of an {@link EncryptionManager}; run on its COM thread.
 */
class EngineInitTask implements Runnable {
	final EncryptionManager manager;

	EngineInitTask(EncryptionManager manager){
		this.manager = manager;
	}

	@Override
	public void run(){
		try {
			manager.engine = new EncryptionEngine();
		} catch (Exception e) {
			manager.errorHandler.report(e);
		}
	}
}
