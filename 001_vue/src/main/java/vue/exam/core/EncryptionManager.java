package vue.exam.core;

import com.obtenex.axjni.STAThread;
import com.obtenex.comjni.ComJniException;
import com.dorlera.PearsonEncryptionLib.EncryptionEngine;
import com.dorlera.util.Validator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.Event;
import vue.exam.core.ui.FileClassifier;
import vue.exam.driver.ErrorReporter;
import vue.exam.driver.ui.ComponentStyle;

/**
 * Encrypts and decrypts test files, either with a Java DES cipher or through the
 * encryption COM library.
 */
public class EncryptionManager implements ArchiveWriter {	
	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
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

	/** Errors encountered during initialization or usage of the engine are reported here. */
	ErrorReporter errorHandler;
	
	/** Used internally to encrypt and decrypt contents using the COM library*/
	EncryptionEngine engine;

	/** A single-threaded apartment thread through which all COM calls run. */
	private STAThread comThread;
	
	/** The manager tracking all resources for this engine. */
	ResourceContainer resources;
	
	public static boolean flowFlag;
	
	/** A 16kb buffer holds data in/out of the data stream. */
	private static int bufferSize = 16*1024;
	
	/** 
	 * A much smaller buffer for cases such as file detection where only the header is read.
	 */
	private static int smallBufferSize = 16;
	private static final Object lock = new Object();
	
	/**
	 * Initializes the encryption manager for use but does not open any connections.
	 * Clients must call {@link #open()} before any encrypt/decrypt operations can be performed.
	 * @param er The error reporter for reporting errors
	 * @param rm The resource manager for managing resources
	 * @param style used to initialize the COM bridge
	 */
	public EncryptionManager( ErrorReporter er, ResourceContainer rm, ComponentStyle style ){
		boolean flag = flowFlag;
		Validator.notNull(STRINGS[3], er);
		Validator.notNull(STRINGS[2], rm);
		Validator.notNull(STRINGS[4], style);
		
		errorHandler = er;
		resources    = rm;	
		
		style.initializeCOMBridge();
		if(flag){
			Event.counter++;
		}
	}
	
	public EncryptionManager() {
		
	}
	
	/**
	 * Hands the password to the engine on the COM thread.
	 * @param password the password to allow decryption.
	 * @throws ComJniException 
	 */
	public void initializeEngine(String password) throws ComJniException{	
		ensureInitialized();
		
		runOnComThread( new PasswordSetTask(this, password) );
	}
	
	private void runOnComThread(Runnable r){
		synchronized(lock){
			try {
				comThread.run(r);
			} catch (ComJniException e) {
				errorHandler.report(e);
			}
		}
	}
	
	/**
	 * Releases the engine on the COM thread and drops the engine and the thread.
	 */
	@Override
	public void close(){ 
		if(engine != null){
			runOnComThread( new EngineReleaseTask(this) );
			
			//shouldn't be referring to engine at this point.
			engine = null;
			comThread = null;
		}
	}

	/**
	 * Initializes the engine and once the engine is initialized this object can process archives.
	 */
	@Override
	public void open(){
		if(engine != null){
			throw new RuntimeException(STRINGS[1]);
		}
		try {
			comThread = new STAThread();
		} catch (ComJniException e) {
			errorHandler.report(e);
		}
		runOnComThread( new EngineInitTask(this) );
	}

	/**
	 * Checks whether the file starts with the magic and version header.
	 */
	@Override
	public boolean isEncrypted(File f){
		if(f == null){
			throw new IllegalArgumentException(STRINGS[0]);
		}
		BufferedInputStream bis = null;
		try{
			bis = new BufferedInputStream(new FileInputStream(f), smallBufferSize);
				
			byte[] in1 = new byte[8];
			bis.read(in1);
			byte[] in2 = new byte[8];
			bis.read(in2);
			
			return Arrays.equals(in1, MAGIC) && Arrays.equals(in2, VERSION) ; 
		}
		catch( IOException ioex ){
			throw new RuntimeException(ioex);
		}
		finally{
			if(bis != null){
				try{
					bis.close();
				}
				catch(Exception ex){
					
				}
			}
		}	
	}
	
	/**
	 * Uses the password provided to decrypt the contents of f into a byte array.
	 * @param f the file to decrypt
	 * @param password the password necessary to decrypt.
	 * @return the bytes of the decrypted file.
	 */
	@Override
	public byte[] decrypt(File f, String password){
		boolean flag = flowFlag;
		if(f == null){
			throw new IllegalArgumentException(STRINGS[11]);
		}
		if(!f.exists()){
			throw new IllegalArgumentException(STRINGS[10]);
		}
		if(password == null){
			throw new IllegalArgumentException(STRINGS[9]);
		}
		
		CipherInputStream cis          = null;
		InputStream fis                = null;
		ByteArrayOutputStream baos     = null;
		byte[] pwd                     = password.getBytes();
		ensureInitialized();
		try{
			DESKeySpec ks = new DESKeySpec(pwd);
			SecretKeyFactory kf = SecretKeyFactory.getInstance(STRINGS[7]);
			SecretKey sk = kf.generateSecret(ks);
			Cipher dc = Cipher.getInstance(STRINGS[6]);
			dc.init(Cipher.DECRYPT_MODE, sk);
			fis = new BufferedInputStream( new FileInputStream(f), bufferSize );
			byte[] magic = new byte[8];
			fis.read(magic);
			if(!Arrays.equals(magic, MAGIC)){
				throw new IllegalStateException(STRINGS[13] + f.getAbsolutePath());
			}
			byte[] version = new byte[8];
			fis.read(version);
			if(!Arrays.equals(version, VERSION)){
				throw new IllegalStateException(STRINGS[13] + f.getAbsolutePath());
			}
			
			cis = new CipherInputStream( fis, dc );
			baos = new ByteArrayOutputStream();
			
			int c = cis.read();
			while(c != -1){
				if(flag){
					break;
				}
				baos.write(c);
				c = cis.read();
			}
			return baos.toByteArray();
		}
		catch(Exception ex){
			throw new RuntimeException(STRINGS[14], ex);
		}
		finally{
			if(baos != null){
				try{
					baos.close();
				}
				catch(Exception ex){
					
				}
			}
			if(fis != null){
				try{
					fis.close();
				}
				catch(Exception ex){
					
				}
			}
			if(cis != null){
				try{
					cis.close();
				}
				catch(Exception ex){
					
				}
			}
		}
	}
	
	/*
	 * ensures that the COM engine has been initialized sufficiently to be used.
	 */
	private void ensureInitialized(){
		if(engine == null){
			throw new RuntimeException(STRINGS[12]);
		}
	}

	/** 
	 * Encrypts an existing file and places the encrypted contents at outFile.
	 */
	@Override
	public void encrypt(File inFile, String password, File outFile){
		if(inFile == null){
			throw new IllegalArgumentException(STRINGS[11]);
		}
		if(!inFile.exists()){
			throw new IllegalArgumentException(STRINGS[10]);
		}
		if(password == null){
			throw new IllegalArgumentException(STRINGS[9]);
		}
		if(outFile == null){
			throw new IllegalArgumentException(STRINGS[8]);
		}
		outFile.getParentFile().mkdirs();
		
		if( FileClassifier.canEncryptDirectly(inFile) ){
			encryptDirect(inFile, password, outFile);
			if(!flowFlag){
				return;
			}
		}
		try{
			encryptViaEngine(inFile, password, outFile);
		} catch (ComJniException e) {
			errorHandler.report(e);
		}
	}
	
	//encrypts through the COM engine on the COM thread.
	private void encryptViaEngine(File encrypting, String password, File target) throws ComJniException{
		String inFileName = encrypting.getAbsolutePath();
		String outFileName = target.getAbsolutePath();
		
		ensureInitialized();
		runOnComThread(new EncryptRunnable(this, inFileName, outFileName, password));
	}
	
	private static void encryptDirect(File fileToEncrypt, String password, File outFile){
		boolean flag = flowFlag;
		CipherOutputStream cos  = null;
		InputStream is          = null;
		OutputStream os         = null;
		try{
			outFile.createNewFile();
			DESKeySpec ks = new DESKeySpec(password.getBytes());
			SecretKeyFactory kf = SecretKeyFactory.getInstance(STRINGS[7]);
			SecretKey sk = kf.generateSecret(ks);
			Cipher ec = Cipher.getInstance(STRINGS[6]);
			ec.init(Cipher.ENCRYPT_MODE, sk);
			is = new BufferedInputStream( new FileInputStream(fileToEncrypt), bufferSize );
			os = new BufferedOutputStream( new FileOutputStream(outFile), bufferSize );
			cos = new CipherOutputStream( os, ec );
			os.write(MAGIC);
			os.write(VERSION);
			byte[] buff = new byte[smallBufferSize >> 1];
			int c = is.read(buff);
			
			while(c != -1){
				cos.write(buff, 0, c);
				c = is.read(buff);
				if(flag){
					return;
				}
			}
			os.flush();
		}
		catch(Exception ex){
			throw new RuntimeException(STRINGS[5], ex);
		}
		finally{
			if(is != null){
				try{
					is.close();
				}
				catch(Exception ex){
					
				}
			}
			// the cipher stream is closed first so its final block reaches the file
			if(cos != null){
				try{
					cos.close();
				}
				catch(Exception ex){
					
				}
			}
			if(os != null){
				try{
					os.close();
				}
				catch(Exception ex){
					
				}
			}
		}
	}

	/** Reverses the XOR applied to the stored strings. */
	private static String decode(String encoded){
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++){
			int key;
			switch(i % 5){
				case 0:
					key = 111;
					break;
				case 1:
					key = 57;
					break;
				case 2:
					key = 73;
					break;
				case 3:
					key = 51;
					break;
				default:
					key = 109;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
