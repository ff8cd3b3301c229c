/*
 * A fixed-size panel that shows a three-dimensional model through an embedded ActiveX control
 * whose behaviour lives in the inner ThreeDAdapter. onConfigure reads file name, model, function,
 * parameters, height and width from a content node. On the first call it stores them and creates
 * the JActiveX. On later calls it pushes only the changed values to the live control through
 * ComControlFactory. init sends the stored values to the control carried by an AxEvent, while
 * layout completion and release each send one fixed function and parameter pair. activeX is the
 * state these methods share: null until the first configure, and null again after release.
 */
package vue.exam.driver.ui.components;

import com.obtenex.axjni.JActiveX;
import com.obtenex.axjni.event.AxEvent;
import com.obtenex.comjni.ComJniException;
import com.dorlera.util.Validator;

import java.awt.Dimension;

import javax.swing.JComponent;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.ui.ComponentStyle;

public class Zoomorphix3DComponent extends ZoomorphixComponent
{
    /**
     * Errors from init and from the layout and release hooks are logged here rather than thrown.
     */
    private static final Category LOG = Logger.getLogger(Zoomorphix3DComponent.class);
    static final long serialVersionUID = -8666394709068800283L;




    public Zoomorphix3DComponent(ComponentStyle style)
    {
        super(style);
    }




    @Override
    protected final PageComponent makeAdapter()
    {
        return new ThreeDAdapter();
    }




    /**
     * A non-static inner class, so it can set the outer panel's height and width, size the panel,
     * and add or remove the control on it.
     */
    private final class ThreeDAdapter extends ZoomorphixAdapter
    {
        /**
         * Null before the first onConfigure and after onRelease; onConfigure uses that null to
         * choose between first-time setup and updating.
         */
        private JActiveX activeX;
        /**
         * These four hold the last values stored for or sent to the control, so onConfigure can
         * compare new attributes against them.
         */
        private String fileName;
        private String function;
        private String parameters;
        private String model;
        /**
         * Nine messages and names, filled once by the static block below and only ever read by
         * index.
         */
        private static final String[] strings;

        static {
            // Works like the table in FontSpec but with nine slots: each pass of loop A stores one
            // string, u of -1 writing slot 0 through u of 7 writing slot 8 and publishing the
            // array.
            String[] result = new String[9];
            String[] t = result;
            int i = 0;
            String s = "";
            int n = -1;

            A:
            for (; ; )
            {
                int u = n;
                char[] cs = s.toCharArray();
                int ln = cs.length;
                int l = 0;
                int n2 = ln;
                char[] ouch = cs;
                // single-character strings are decoded before the length check
                boolean ready = ln > 1;
                for (; ; )
                {
                    if (!ready) {
                        char[] cs2 = ouch;
                        int j = l;
                        for (; ; ) {
                            char c = cs2[j];
                            char cc = 'P';
                            // A five-step key cycle driven by l modulo 5; case 4 keeps the initial
                            // key.
                            switch (l % 5) {
                                case 0:
                                    cc = 25;
                                    break;
                                case 1:
                                    cc = 30;
                                    break;
                                case 2:
                                    cc = 69;
                                    break;
                                case 3:
                                    cc = 90;
                                    break;
                                default:
                                    break;
                            }
                            cs2[j] = (char)(c ^ cc);
                            ++l;
                            if (n2 != 0) break;
                            cs2 = ouch;
                            j = n2;
                        }
                        ready = true;
                        continue;
                    }
                    if (n2 <= l) {
                        String s2 = new String(ouch).intern();
                        switch (u) {
                            default:
                                t[i] = s2;
                                i = 1;
                                t = result;
                                n = 0;
                                s = "";
                                continue A;
                            case 0:
                                t[i] = s2;
                                i = 2;
                                t = result;
                                n = 1;
                                s = "";
                                continue A;
                            case 1:
                                t[i] = s2;
                                i = 3;
                                t = result;
                                n = 2;
                                s = "";
                                continue A;
                            case 2:
                                t[i] = s2;
                                i = 4;
                                t = result;
                                n = 3;
                                s = "";
                                continue A;
                            case 3:
                                t[i] = s2;
                                i = 5;
                                t = result;
                                n = 4;
                                s = "";
                                continue A;
                            case 4:
                                t[i] = s2;
                                i = 6;
                                t = result;
                                n = 5;
                                s = "";
                                continue A;
                            case 5:
                                t[i] = s2;
                                i = 7;
                                t = result;
                                n = 6;
                                s = "";
                                continue A;
                            case 6:
                                t[i] = s2;
                                i = 8;
                                t = result;
                                n = 7;
                                s = "";
                                continue A;
                            case 7:
                                t[i] = s2;
                                strings = result;
                                break A;
                        }
                    }
                    ready = false;
                }
            }
        }




        ThreeDAdapter()
        {
        }




        @Override
        protected JComponent createComponent()
        {
            // The adapter's component is the enclosing panel itself, so getComponent on the panel
            // returns that same panel.
            return Zoomorphix3DComponent.this;
        }




        /**
         * Takes the control from the event's component, not from activeX. It sends file name,
         * model, and then function with parameters, in that order, before enabling reparenting. A
         * ComJniException is logged and the remaining calls are skipped.
         */
        public void init(final AxEvent event)
        {
            try {
                final JActiveX jaxc = (JActiveX)event.getComponent();
                final ZoomorphixControl ai = ComControlFactory.create(jaxc.getUnknown());
                ai.setFileName(this.fileName);
                ai.setModel(this.model);
                ai.setFunctionWithParameters(this.function, this.parameters);
                jaxc.setReparenting(true);
            }
            catch (final ComJniException jcom) {
                Zoomorphix3DComponent.LOG.error(jcom);
            }
        }




        @Override
        protected void onLayoutComplete()
        {
            // The base hook runs before the native call, so its work happens even if that call
            // fails.
            super.onLayoutComplete();
            try {
                final ZoomorphixControl iobjZ = ComControlFactory.create(this.activeX.getUnknown());
                // strings[1] is the function and strings[0] its parameters; onRelease sends the
                // same pair. Any exception, not only ComJniException, is logged here.
                iobjZ.setFunctionWithParameters(ThreeDAdapter.strings[1], ThreeDAdapter.strings[0]);
            }
            catch (final Exception e) {
                Zoomorphix3DComponent.LOG.error(e);
            }
        }




        @Override
        protected void onConfigure(final ContentNode anode)
        {
            // The node must be non-null and of type ZOOMORPHIX_3D_MODEL; strings[5] and strings[6]
            // only label these checks.
            Validator.notNull(ThreeDAdapter.strings[5], anode);
            Validator.isEqual(ThreeDAdapter.strings[6], NodeType.ZOOMORPHIX_3D_MODEL, anode.getContentType());
            final String illegalParameterName = ThreeDAdapter.strings[8];
            final String illegalParameterReason = "";
            // Attributes are cast and checked in this order, so a node missing both MODEL and
            // WIDTH is rejected with a message naming MODEL; a value of the wrong type throws
            // ClassCastException instead.
            final String newFileName = (String) anode.getAttribute(AttributeKey.FILE_NAME);
            if (newFileName == null) {
                throw new IllegalArgumentException(ThreeDAdapter.strings[8] + AttributeKey.FILE_NAME + "");
            }
            final String newModel = (String) anode.getAttribute(AttributeKey.MODEL);
            if (newModel == null) {
                throw new IllegalArgumentException(ThreeDAdapter.strings[8] + AttributeKey.MODEL + "");
            }
            final String newFunction = (String) anode.getAttribute(AttributeKey.FUNCTION);
            if (newFunction == null) {
                throw new IllegalArgumentException(ThreeDAdapter.strings[8] + AttributeKey.FUNCTION + "");
            }
            final String newParameters = (String) anode.getAttribute(AttributeKey.PARAMETERS);
            if (newParameters == null) {
                throw new IllegalArgumentException(ThreeDAdapter.strings[8] + AttributeKey.PARAMETERS + "");
            }
            final Integer newHeight = (Integer) anode.getAttribute(AttributeKey.HEIGHT);
            if (newHeight == null) {
                throw new IllegalArgumentException(ThreeDAdapter.strings[8] + AttributeKey.HEIGHT + "");
            }
            final Integer newWidth = (Integer) anode.getAttribute(AttributeKey.WIDTH);
            if (newWidth == null) {
                throw new IllegalArgumentException(ThreeDAdapter.strings[8] + AttributeKey.WIDTH + "");
            }
            // First configuration: store the values, give panel and control the same size, and
            // create the control; nothing is sent through COM in this branch.
            if (this.activeX == null) {
                this.fileName = newFileName;
                this.model = newModel;
                this.function = newFunction;
                this.parameters = newParameters;
                Zoomorphix3DComponent.this.height = newHeight;
                Zoomorphix3DComponent.this.width = newWidth;
                Zoomorphix3DComponent.this.setSize(Zoomorphix3DComponent.this.width, Zoomorphix3DComponent.this.height);
                Zoomorphix3DComponent.this.setPreferredSize(new Dimension(Zoomorphix3DComponent.this.width, Zoomorphix3DComponent.this.height));
                this.activeX = new JActiveX(ThreeDAdapter.strings[7]);
                this.activeX.setSize(Zoomorphix3DComponent.this.width, Zoomorphix3DComponent.this.height);
                this.activeX.setPreferredSize(new Dimension(Zoomorphix3DComponent.this.width, Zoomorphix3DComponent.this.height));
                // Registers the adapter as the control's AxEventListener; onRelease removes it
                // again.
                this.activeX.addAxEventListener(this);
                // With fastPath off, the first call ends once the control is added. With it on,
                // the call falls through to the update path, which finds every stored value equal
                // and sends no setter.
                if (!BaseInputComponent.fastPath) {
                    Zoomorphix3DComponent.this.add(this.activeX, ThreeDAdapter.strings[4]);
                    return;
                }
            }
            // Removing here and adding at the end re-attaches the control with the same
            // constraint; on the fall-through first call the control is not yet on the panel.
            Zoomorphix3DComponent.this.remove(this.activeX);
            try {
                final ZoomorphixControl iobjZ = ComControlFactory.create(this.activeX.getUnknown());
                // Comparisons ignore case, so a new file name differing only in letter case is not
                // sent; the assignment inside the call updates the cached value only when it is
                // sent.
                if (!newFileName.equalsIgnoreCase(this.fileName)) {
                    iobjZ.setFileName(this.fileName = newFileName);
                }
                if (!newModel.equalsIgnoreCase(this.model)) {
                    iobjZ.setModel(this.model = newModel);
                }
                // Function and parameters travel together, so the same function with new
                // parameters still resends the function.
                if (!newFunction.equalsIgnoreCase(this.function) || !newParameters.equalsIgnoreCase(this.parameters)) {
                    iobjZ.setFunctionWithParameters(this.function = newFunction, this.parameters = newParameters);
                }
                // Integer.equals compares values, so sizes are reapplied only when a number
                // actually changes, and panel and control always get the same size.
                if (!newHeight.equals(Zoomorphix3DComponent.this.height) || !newWidth.equals(Zoomorphix3DComponent.this.width)) {
                    Zoomorphix3DComponent.this.height = newHeight;
                    Zoomorphix3DComponent.this.width = newWidth;
                    Zoomorphix3DComponent.this.setSize(Zoomorphix3DComponent.this.width, Zoomorphix3DComponent.this.height);
                    Zoomorphix3DComponent.this.setPreferredSize(new Dimension(Zoomorphix3DComponent.this.width, Zoomorphix3DComponent.this.height));
                    this.activeX.setSize(Zoomorphix3DComponent.this.width, Zoomorphix3DComponent.this.height);
                    this.activeX.setPreferredSize(new Dimension(Zoomorphix3DComponent.this.width, Zoomorphix3DComponent.this.height));
                }
                this.activeX.setReparenting(true);
            }
            catch (final ComJniException jcom) {
                // A COM failure becomes an unchecked IllegalStateException, and the add below is
                // skipped, so the control stays off the panel.
                throw new IllegalStateException(ThreeDAdapter.strings[3], jcom);
            }
            // strings[4] is the constraint for the BorderLayout that ZoomorphixComponent sets.
            Zoomorphix3DComponent.this.add(this.activeX, ThreeDAdapter.strings[4]);
        }




        @Override
        protected void onRelease()
        {
            // The base release runs first, even when no control was ever created.
            super.onRelease();
            if (this.activeX == null) {
                return;
            }
            try {
                final ZoomorphixControl iobjZ = ComControlFactory.create(this.activeX.getUnknown());
                // Sends the same fixed function and parameters as onLayoutComplete, then turns
                // reparenting off and stops listening.
                iobjZ.setFunctionWithParameters(ThreeDAdapter.strings[1], ThreeDAdapter.strings[0]);
                this.activeX.setReparenting(false);
                this.activeX.removeAxEventListener(this);
            }
            catch (final Exception e) {
                Zoomorphix3DComponent.LOG.error(ThreeDAdapter.strings[2], e);
            }
            // Cleared even when the calls above failed, so the next onConfigure takes the
            // first-time branch and builds a new JActiveX.
            this.activeX = null;
        }
    }
}
