/*
 * Passes a text snippet into the Flash control and reads back a reply. It sets one movie variable
 * to the snippet, calls a function, and copies another variable into the first slot of the
 * caller's array. The array is an out parameter because run returns nothing, so callers must pass
 * at least one element and read it only after the task has run.
 */
package vue.exam.driver.ui.components.flashplayer;

import com.obtenex.comjni.ComJniException;

/**
 * 脚本调用
 *
 */
class ScriptCallTask
        implements java.lang.Runnable
{

    final FlashPlayer player;
    final String method;
    final String[] result;
    /**
     * Index 0 names the variable written, index 1 the variable read, and indexes 2 and 3 are the
     * arguments of callFunction.
     */
    private static final String[] scriptNames = new String[4];

    static
    {
        //混淆后的字符串，按顺序解码
        String[] encoded = {"", "", "", ""};
        // Each string is XORed character by character with one of five keys chosen by index modulo
        // 5, then interned.
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0:
                        key = 62;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 110;
                        break;
                    case 3:
                        key = 21;
                        break;
                    default:
                        key = 126;
                        break;
                }
                chars[i] ^= key;
            }
            scriptNames[n] = new String(chars).intern();
        }
    }

    ScriptCallTask(FlashPlayer fp, String flashSnippet, String[] result)
    {
        this.player = fp;
        this.method = flashSnippet;
        this.result = result;
    }

    @Override
    public void run()
    {

        try
        {
            player.control.setVariableString(scriptNames[0], method);
            player.control.callFunction(scriptNames[2], scriptNames[3]);
            result[0] = player.control.getVariableString(scriptNames[1]);
        } catch (ComJniException e)
        {
            // COM failures are rethrown unchecked; result[0] then keeps whatever it held before.
            throw new RuntimeException(e);
        }
    }
}
