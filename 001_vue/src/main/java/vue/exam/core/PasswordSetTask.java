package vue.exam.core;

import com.obtenex.comjni.ComJniException;

/**
 * Hands the password to the encryption engine of an {@link EncryptionManager}; run on its COM thread.
 */
class PasswordSetTask implements Runnable {
	final EncryptionManager manager;
	final String password;

	PasswordSetTask(EncryptionManager manager, String password){
		this.manager = manager;
		this.password = password;
	}

	@Override
	public void run(){
		try {
			manager.engine.setPassword(password);
		} catch (ComJniException e) {
			manager.errorHandler.report(e);
		}
	}
}
