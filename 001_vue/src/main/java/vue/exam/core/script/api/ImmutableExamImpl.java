/*
 * Adapts an Assessment to ImmutableExam. Most getters call getExamInfo() on each use and forward
 * to it, while title and version come from the Assessment itself. Nothing is cached, so every call
 * reflects the Assessment's current state. The constructor rejects null using a message built once
 * in the static initializer.
 */
package vue.exam.core.script.api;

import vue.exam.driver.control.providers.Assessment;

public final class ImmutableExamImpl implements ImmutableExam {
    private static final String errorMessage;
    private final Assessment proxy;

    /**
     * A null Assessment fails here, so every getter can call proxy directly.
     */
    public ImmutableExamImpl(Assessment proxy) {
        if (proxy == null) {
            throw new IllegalArgumentException(errorMessage);
        } else {
            this.proxy = proxy;
        }
    }

    @Override
    public int getClientId() {
        // getExamInfo() is called again on each getter, so a change in the Assessment's ExamInfo
        // shows up on the next call.
        return proxy.getExamInfo().getClientId();
    }

    @Override
    public String getClientName() {
        return proxy.getExamInfo().getClientName();
    }

    @Override
    public String getClientScoreReportNumber() {
        return proxy.getExamInfo().getClientScoreReportNumber();
    }

    @Override
    public Integer getExamVersionID() {
        return proxy.getExamInfo().getExamVersionID();
    }

    @Override
    public String getLanguageCode() {
        return proxy.getExamInfo().getLanguageCode();
    }

    @Override
    public String getName() {
        return proxy.getExamInfo().getName();
    }

    @Override
    public String getRegistrationID() {
        // String.valueOf converts whatever ExamInfo returns to text. If that is a null object
        // reference, the result is the text null rather than a null reference.
        return String.valueOf(proxy.getExamInfo().getRegistrationID());
    }

    @Override
    public String getSeriesCode() {
        return proxy.getExamInfo().getSeriesCode();
    }

    @Override
    public String getTitle() {
        // Read from the Assessment rather than from its ExamInfo, as getVersion is.
        return proxy.getTitle();
    }

    @Override
    public String getVersion() {
        return proxy.getVersion();
    }

    @Override
    public boolean isLeftToRight() {
        return proxy.getExamInfo().isLeftToRight();
    }

    static {
        // XOR-decodes the stored message text.
        char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // For example, index 5 wraps to case 0 and uses key 13.
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        errorMessage = new String(chars).intern();
    }
}
