package vue.exam.core;

/**
 * Releases the encryption engine of an {@link EncryptionManager}; run on its COM thread.
 */
class EngineReleaseTask implements Runnable {
	final EncryptionManager manager;

	EngineReleaseTask(EncryptionManager manager){
		this.manager = manager;
	}

	@Override
	public void run(){
		manager.engine.release();
	}
}
