package com.dorlera.xfile;

import com.dorlera.util.Date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

public class ExchangeFileSignature {
private static String PREFIX = "#+";
private static String TS_FORMAT = "yyyy/MM/dd HH:mm:ss";

private String type;
private int version;
private Date timestamp;
private ExchangeFile xfile;

/**
 * Constructs a Signature object for an outbound ExchangeFile
 */
public ExchangeFileSignature(ExchangeFile xfile, String type, int version, Date timestamp) {
    this.xfile = xfile;
    this.type = type;
    this.version = version;
    this.timestamp = new Date(timestamp);
}

/**
 * Constructs a Signature object for an inbound ExchangeFile
 */
protected ExchangeFileSignature(ExchangeFile xfile)
    throws ExchangeFileException {

    String sig;

    this.xfile = xfile;

    sig = xfile.readLine();

    // A null line means the stream ended before any signature was found.
    if (sig == null || sig.length() < PREFIX.length()) {
        throw xfile.logException("Premature end of file");
    }

    if (!(sig.substring(0, PREFIX.length()).equals(PREFIX))) {
        throw xfile.logIOException("Invalid signature: \"" + sig + "\"");
    }

    // After the prefix, the line must split on whitespace into exactly four tokens: date, time,
    // type and version. The type therefore cannot contain whitespace.
    StringTokenizer stok = new StringTokenizer(sig.substring(PREFIX.length()));
    if (stok.countTokens() != 4) {
        throw xfile.logIOException("Invalid signature: \"" + sig + "\"");
    }
    
    try {
        // The tokens are read in order, and the first two are rejoined with one space to match
        // TS_FORMAT.
        this.setTimestamp(Date.parse(stok.nextToken() + " " + stok.nextToken(),
                                     new SimpleDateFormat(TS_FORMAT)));
        this.setType(stok.nextToken());
        this.setVersion(Integer.parseInt(stok.nextToken()));
    }
    catch (NumberFormatException ex) {
        throw xfile.logIOException("Bad version number in signature: \"" + sig + "\"");
    }
    catch (ParseException ex) {
        throw xfile.logIOException("Bad date in signature: \"" + sig + "\" ("+ ex.getMessage() + ")");
    }
}

/**
 * Returns a copy of the timestamp associated with the Signature.
 */
public Date getTimestamp() {
    return new Date(this.timestamp);
}

/**
 * Returns the string representing the type of the ExchangeFile
 */
public String getType() {
    return this.type;
}

/**
 * Returns the integer representing the version of the ExchangeFile.
 * Returns 0 until a version has been specified.
 */
public int getVersion() {
    return this.version;
}

/**
 * Writes this signature to the ExchangeFile stream.
 */
protected void write() throws ExchangeFileException {
    if (this.type == null) {
        throw xfile.logException("Signature type field is null");
    }
    // Falls back to the current time when no timestamp has been set.
    if (this.timestamp == null) {
        this.timestamp = Date.now();
    }
    // This must produce the layout the inbound constructor parses: prefix, timestamp, type and
    // version, separated by single spaces.
    xfile.writeLine(PREFIX
                    + this.timestamp.format(new SimpleDateFormat(TS_FORMAT))
                    + " " + this.type + " " + this.version);
    xfile.newLine();
}

/**
 * Sets the timestamp for the signature
 */
 public void setTimestamp(Date timestamp) {
     this.timestamp = new Date(timestamp);
 }

/**
 * Sets the type of the ExchangeFile
 */
 public void setType(String type) {
     this.type = type;
 }

/**
 * Sets the version of the ExchangeFile
 */
 public void setVersion(int version) {
     this.version = version;
 }

}
