package vue.exam.core.script;

import groovy.lang.Binding;
import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyShell;
import groovy.lang.Script;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.groovy.control.CompilationFailedException;
import org.codehaus.groovy.control.CompilationUnit;
import org.codehaus.groovy.control.messages.Message;
import org.codehaus.groovy.runtime.InvokerHelper;

import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.core.script.api.ImmutableSystemImpl;
import vue.exam.core.state.Event;

/** <code>GroovyScriptRunner</code> compiles, caches and runs Groovy scripts.
 *  <p>
 *  If a <code>GroovyScriptRunner</code> is constructed with an
 *  {@link ImmutableSystem ImmutableSystem} instance, that instance and the
 *  {@link ImmutableSystemImpl.Action Action} enumeration constants are bound
 *  as variables for scripts run through {@link #evaluate(String) evaluate()}.
 */
public final class GroovyScriptRunner {

    public static boolean halted = false;

    private final ImmutableSystem system;
    private final AtomicInteger counter = new AtomicInteger();
    private final Map<Integer,Class> classCache = new ConcurrentHashMap<Integer,Class>();
    public  static final String bindingName;
    private       Binding binding;
    private       GroovyClassLoader classLoader;
    private final Object lock = new Object();
    private       Matcher placeholderMatcher;
    private       Matcher stripMatcher;

    private final Map<Integer,Script> scriptCache = new ConcurrentHashMap<Integer,Script>();

    public GroovyScriptRunner() {
        this.system = null;
        binding = new Binding();
        binding.setProperty(bindingName, null);
        classLoader = new GroovyClassLoader();
    }
    
    public GroovyScriptRunner(final ImmutableSystem system) {
        final boolean haltedAtStart = halted;
        if (system == null)
        throw new IllegalArgumentException(strings[10]);

        this.system = system;

        Binding binding = new Binding();
        binding.setProperty(bindingName, system);
        for (ImmutableSystemImpl.Action action : ImmutableSystemImpl.Action.values()) {
            binding.setProperty(action.toString(), action);
            if (haltedAtStart) return;
        }
        
        this.binding = binding;
        classLoader = new GroovyClassLoader();
    }

    /*
     * Parsed scripts are cached under a key derived from their text, so that
     * a script which is requested again is not parsed a second time.
     */

    public Script compile(String script) throws CompilationFailedException {
        if (script == null)
        throw new IllegalArgumentException(strings[4]);

        final int key = cacheKey(script);
        Script result = scriptCache.get(key);
        if (result == null) {
            final GroovyShell shell = new GroovyShell();
            result = shell.parse(script);
            scriptCache.put(key, result);
        }
        return result;
    }
        
    /** A "digest" method for keying the parse and class caches.
     *  @return A key based on the contents of <b>script</b>: the hash code of the
     *  script after every match of a normalising pattern has been replaced by a space.
     */
    private static int cacheKey(String script) {
        return script.replaceAll(strings[15], " ").hashCode();
    }

    /** Run a Groovy script with the given binding and return the result of the evaluation.
     * 
     *  @throws IllegalArgumentException if <b>script</b> or <b>binding</b> is <code>null</code>.
     *  @throws CompilationFailedException if the script is incorrectly formed.
     */
    public Object run(String script, Binding binding) throws CompilationFailedException {
        if (script == null)
        throw new IllegalArgumentException(strings[4]);
        if (binding == null)
        throw new IllegalArgumentException(strings[12]);

        final Script compiledScript = InvokerHelper.createScript(compile(script).getClass(), binding);
        final Object result = compiledScript.run();
        return result;
    }

    /** Run a Groovy script with this runner's own binding and return the result
     *  of the evaluation.
     * 
     *  @throws IllegalArgumentException if <b>script</b> is <code>null</code>.
     *  @throws CompilationFailedException if the script is incorrectly formed.
     */
    public Object evaluate(String script) throws CompilationFailedException {
        if (script == null)
        throw new IllegalArgumentException(strings[4]);

        return run(script, binding);
    }

    private static final String separator;
    private static final String namePrefix;
    private String uniqueClassName(String scriptTemplate) {
        return scriptTemplate == null
            ?(new StringBuilder(strings[13]))
                .append(namePrefix).append(counter.getAndIncrement()).append("").append(separator)
                .toString()
            :(new StringBuilder(scriptTemplate))
                .insert(scriptTemplate.indexOf(""), new StringBuilder("").append(namePrefix).append(counter.getAndIncrement()).toString())
                .toString();
    }

    private static String readText(InputStream stream)
    throws IOException
    {
        final boolean haltedAtStart = halted;
        if (stream == null)
        throw new IllegalArgumentException(strings[9]);
        
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(stream));
            StringBuilder builder = new StringBuilder();
            int c;
            while ((c = in.read()) != -1) {
                builder.append((char)c);
                if (haltedAtStart) break;
            }
            in.close();
            return builder.toString();
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    public Class parseClass(String script) throws CompilationFailedException {
        if (script == null)
        throw new IllegalArgumentException(strings[4]);

        final int key = cacheKey(script);
        Class result = classCache.get(key);
        if (result == null) {
            synchronized (lock) {
                try {
                    result = classLoader.parseClass(script);
                } catch (LinkageError e) {
                    script = expandPlaceholders(script);
                    result = classLoader.parseClass(script);
                } finally {
                    if (result != null) InvokerHelper.removeClass(result);
                }
                classCache.put(key, result);
            }
        }
        return result;
    }
    
    public Object runFromStream(InputStream stream)
    throws CompilationFailedException, IllegalAccessException, InstantiationException, IOException {
        if (stream == null)
        throw new IllegalArgumentException(strings[14]);

        final String script = readText(stream);
        return instantiate(script);
    }

    /** Parse a script and instantiate the class defined by it.
    */
    public Object instantiate(String script) throws CompilationFailedException, IllegalAccessException, InstantiationException {
        final Class clazz = parseClass(script);
        return clazz.newInstance();
    }

    /** Remove the cached script and class types from Groovy's registry and
     *  clear the class cache.
     */
    public void clearCache() {
        final boolean haltedAtStart = halted;

        Iterator i = scriptCache.values().iterator();
        while (true) {
            if (!i.hasNext()) {
                i = classCache.values().iterator();
                break;
            }
            Script script = (Script)i.next();
            InvokerHelper.removeClass(script.getClass());
            if (haltedAtStart) break;
        }

        while (i.hasNext()) {
            Class clazz = (Class)i.next();
            InvokerHelper.removeClass(clazz);
            if (haltedAtStart) return;
        }
        classCache.clear();
        classLoader = new GroovyClassLoader();
    }

    /*
     * Patterns whose first group is removed from a script before it is
     * recompiled under a unique class name.
     */
    private static final Pattern stripPattern;
    private static final Pattern trailingPattern;
    
    private StringBuilder stripMarkers(StringBuilder sbuilder) {
        if (stripMatcher == null)
        stripMatcher = stripPattern.matcher(sbuilder);
        
        removeMatches(sbuilder, stripPattern, stripMatcher);
        removeMatches(sbuilder, trailingPattern, stripMatcher);
        
        return sbuilder;
    }

    private void removeMatches(StringBuilder sbuilder, Pattern p, Matcher m) {
        final boolean haltedAtStart = halted;
        m.usePattern(p);
        m.reset(sbuilder);
        int   searchIndex = 0;
        while (m.find(searchIndex)) {
            int   lastMatchEnd = m.end(),
                  groupStart = m.start(1),
                  groupEnd   = m.end(1);
            sbuilder.replace(groupStart, groupEnd, "");
            searchIndex = lastMatchEnd - (groupEnd-groupStart);
            if (haltedAtStart) break;
        }
    }
    
    
    /*
     * Pattern whose first group is given a unique class name.
     */
    private static final Pattern placeholderPattern;
    
    private String expandPlaceholders(String script) {
        final boolean haltedAtStart = halted;
        StringBuilder result = stripMarkers(new StringBuilder(script));
        
        if (placeholderMatcher == null) {
            placeholderMatcher = placeholderPattern.matcher(result);
            if (haltedAtStart) placeholderMatcher.reset(result);
        } else {
            placeholderMatcher.reset(result);
        }
        
        int   searchIndex = 0;
        boolean found = false;
        while (placeholderMatcher.find(searchIndex)) {
            int matchEnd = placeholderMatcher.end();
            String original = placeholderMatcher.group(1);
            String replacement = uniqueClassName(original);
            result.replace(placeholderMatcher.start(1), placeholderMatcher.end(1), replacement);
            searchIndex = matchEnd + (replacement.length() - original.length());
            found = true;
            if (haltedAtStart) break;
        }
        
        if (!found) {
            String spliceText = uniqueClassName(null);
            result.insert(0, spliceText);
        }
        return result.toString();
    }
    
    /** Proxy to {@link #compile(String) compile()}.
     */
    public void validate(String script) throws CompilationFailedException {
        compile(script);
    }
    
    /** Parse a script and check that its main class is a subtype of a given
     *  supertype.
     *  @throws IllegalArgumentException if either <b>script</b> or <b>subtype</b> is
     *  <code>null</code>.
     *  @throws CompilationFailedException if <b>script</b> does not parse or is not a subtype of
     *  <b>subtype</b>.
     */
    public void checkSupertype(final String script, final Class subtype)
    throws CompilationFailedException, IllegalAccessException, InstantiationException {
        if (script == null)
        throw new IllegalArgumentException(strings[4]);
        if (subtype == null)
        throw new IllegalArgumentException(strings[11]);
        
        Map<Class,Collection<Class>> messages = new HashMap<Class,Collection<Class>>(1);
        messages.put(subtype, new ArrayList<Class>(0));

        checkSupertypes(script, messages);
    }


    /** Parse a script and check that its main class is a subtype of one of a set of supertypes.
     *  <p>
     *  <b>subtypes</b> maps each accepted supertype to a collection of further types.
     *  The first supertype that the main class is assignable to is selected, and the main
     *  class must then also be assignable to every type in the collection mapped to it.
     *  @throws IllegalArgumentException if either <b>script</b> or <b>subtypes</b> is
     *  <code>null</code>.
     *  @throws CompilationFailedException if <b>script</b> does not parse or is incorrect.
     */
    public void checkSupertypes(String script, Map subtypes)
    throws CompilationFailedException, IllegalAccessException, InstantiationException {
        final boolean haltedAtStart = halted;
        if (script == null)
        throw new IllegalArgumentException(strings[4]);
        if (subtypes == null)
        throw new IllegalArgumentException(strings[3]);

        GroovyClassLoader classLoader = new GroovyClassLoader();
        final Class subclass = parseClass(script);

        /*
         * Find the first supertype that the main class is assignable to. If there is
         * none, the names of the rejected supertypes are reported as a compilation error.
         */
        Class key = null;
        String separator = null;
        for (Class supertype : (Set<Class>) subtypes.keySet()) {
            if (supertype.isAssignableFrom(subclass)) {
                key = supertype;
                break;
            }
            separator = separator == null
                ?supertype.getName()
                 :(new StringBuilder(separator)).append(strings[7]).append(supertype.getName()).toString();
        }
        
        boolean subclassProblems = key == null;
        if (subclassProblems) {
            CompilationUnit compilationUnit = new CompilationUnit(classLoader);
            String message = (new StringBuilder(strings[0]))
                .append(subtypes.size() == 1 ? strings[8] : strings[2])
                .append(separator).toString();
            compilationUnit.getErrorCollector().addError(Message.create(message, compilationUnit));
            throw new CompilationFailedException(7, compilationUnit);
        }

        /*
         *  Check  that the subclass implements the subtypes.
         */
        Collection superclasses = (Collection)subtypes.get(key);
        CompilationUnit compilationUnit = null;
        boolean errorsFound = false;
        boolean result;
        Iterator i = superclasses.iterator();
        while (true) {
            if (!i.hasNext()) {
                result = errorsFound;
                break;
            }
            Class supertype = (Class)i.next();
            result = supertype.isAssignableFrom(subclass);
            if (haltedAtStart) break;
            if (!result) {
                errorsFound = true;
                if (compilationUnit == null)
                    compilationUnit = new CompilationUnit(classLoader);
                String message = (new StringBuilder(key.getName()))
                    .append(strings[1])
                    .append(supertype.isInterface() ? strings[5] : strings[6])
                    .append(supertype.getName())
                    .toString();
                compilationUnit.getErrorCollector().addError(Message.create(message, compilationUnit));
            }
        }
        
        if (result) throw new CompilationFailedException(7, compilationUnit);

        if (Event.a != 0)
        halted = !haltedAtStart;
    }

    static {
        bindingName = decodeString(applyPass(""));
        namePrefix = decodeString(applyPass(""));
        String[] values = new String[16];
        values[0] = decodeString(applyPass(""));
        values[1] = decodeString(applyPass(""));
        values[2] = decodeString(applyPass(""));
        values[3] = decodeString(applyPass(""));
        values[4] = decodeString(applyPass(""));
        values[5] = decodeString(applyPass(""));
        values[6] = decodeString(applyPass(""));
        values[7] = decodeString(applyPass(""));
        values[8] = decodeString(applyPass(""));
        values[9] = decodeString(applyPass(""));
        values[10] = decodeString(applyPass(""));
        values[11] = decodeString(applyPass(""));
        values[12] = decodeString(applyPass(""));
        values[13] = decodeString(applyPass(""));
        values[14] = decodeString(applyPass(""));
        values[15] = decodeString(applyPass(""));
        strings = values;
        separator = System.getProperty(decodeString(applyPass("")));
        stripPattern = Pattern.compile(decodeString(applyPass("")), Pattern.DOTALL | Pattern.COMMENTS);
        placeholderPattern = Pattern.compile(decodeString(applyPass("")), Pattern.DOTALL | Pattern.COMMENTS);
        trailingPattern = Pattern.compile(decodeString(applyPass("")));
    }

    private static final String strings[];

    private static String decodeString(char string[]) {
        int xorOffset = 0, end = string.length;
        while(xorOffset < end) {
           int key;
           switch (xorOffset % 5) {
               case 0:
                   key = 99;
                   break;
               case 1:
                   key = 50;
                   break;
               case 2:
                   key = 39;
                   break;
               case 3:
                   key = 107;
                   break;
               default:
                   key = 101;
                   break;
           }
           string[xorOffset] = (char)(string[xorOffset] ^ key);
           xorOffset++;
        }
        return new String(string).intern();
    }
    private static char[] applyPass(String inputString) {
        char [] inputChars = inputString.toCharArray();
        if(inputChars.length < 2 && inputChars.length > 0)
          inputChars[0] = (char)(inputChars[0] ^ VALUE);
        return inputChars;
    }
    private static final char VALUE = 101;

}
