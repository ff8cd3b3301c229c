/*
 * Shows a 2D model inside an embedded ActiveX control. The control is configured from a
 * ContentNode through the TwoDAdapter that makeAdapter returns. On the first onConfigure call, the
 * adapter validates the node, stores its file, model, function, parameters and size, creates the
 * JActiveX and registers itself as the control's listener. Afterwards init applies the stored
 * values through a ZoomorphixControl wrapper. Later onConfigure calls send only the values that
 * changed, onLayoutComplete sets the function again, and onRelease detaches the control so that
 * the next configuration builds a new one.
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

/**
 * Implements a view of a Zoomorphix 2D model.
 */
public final class Zoomorphix2DComponent extends ZoomorphixComponent {
	// -- Inner Classes -------------------------------------------------------------------
	private final class TwoDAdapter extends ZoomorphixAdapter {
		// Instance Data
		private JActiveX activeX;
		/**
		 * Cached values are compared case-insensitively in onConfigure, so that unchanged settings
		 * are not sent to the control again.
		 */
		private String fileName;
		private String functionName;
		private String parameters;
		private String modelName;

		// Other
		public void init(AxEvent e) {
			try {
				// The event's component is the JActiveX created in onConfigure, and its COM
				// pointer is wrapped to apply the cached settings.
				JActiveX component = (JActiveX) e.getComponent();
				ZoomorphixControl zc = ComControlFactory.create(component.getUnknown());
				zc.setFileName(fileName);
				zc.setModel(modelName);
				zc.setFunctionWithParameters(functionName, parameters);
				component.setReparenting(true);
			}
			catch (ComJniException cje) {
				// A COM failure is only logged here, so the control may keep only the settings
				// applied before the failure.
				LOG.error(cje);
			}
		}

		@Override
		protected void onLayoutComplete() {
			super.onLayoutComplete();
			try {
				ZoomorphixControl zc = ComControlFactory.create(activeX.getUnknown());
				// A null activeX or a COM failure lands in the catch and is logged rather than
				// thrown.
				zc.setFunctionWithParameters(strings[1], strings[0]);
			}
			catch (Exception e) {
				LOG.error(e);
			}
		}

		@Override
		protected void onConfigure(ContentNode node) {
			// The node must be non-null and of type ZOOMORPHIX_2D_MODEL before any attribute is
			// read.
			Validator.notNull(strings[2], node);
			Validator.isEqual(strings[7], NodeType.ZOOMORPHIX_2D_MODEL, node.getContentType());

			// Each of the six attributes is required; a missing one throws
			// IllegalArgumentException naming its key, and a value of the wrong type fails the
			// cast.
			String newfileName = (String) node.getAttribute(AttributeKey.FILE_NAME);

			if (newfileName == null)
				throw new IllegalArgumentException(strings[3] + AttributeKey.FILE_NAME + "");

			String newmodelName = (String) node.getAttribute(AttributeKey.MODEL);

			if (newmodelName == null)
				throw new IllegalArgumentException(strings[3] + AttributeKey.MODEL + "");

			String newfunctionName = (String) node.getAttribute(AttributeKey.FUNCTION);

			if (newfunctionName == null)
				throw new IllegalArgumentException(strings[3] + AttributeKey.FUNCTION + "");

			String newparameters = (String) node.getAttribute(AttributeKey.PARAMETERS);

			if (newparameters == null)
				throw new IllegalArgumentException(strings[3] + AttributeKey.PARAMETERS + "");

			Integer newheight = (Integer) node.getAttribute(AttributeKey.HEIGHT);

			if (newheight == null)
				throw new IllegalArgumentException(strings[3] + AttributeKey.HEIGHT + "");

			Integer newwidth = (Integer) node.getAttribute(AttributeKey.WIDTH);

			if (newwidth == null)
				throw new IllegalArgumentException(strings[3] + AttributeKey.WIDTH + "");

			// Taken on the first configuration, or again after onRelease cleared activeX.
			if (activeX == null) {
				fileName = newfileName;
				modelName = newmodelName;
				functionName = newfunctionName;
				parameters = newparameters;
				height = newheight;
				width = newwidth;
				Zoomorphix2DComponent.this.setSize(width.intValue(), height.intValue());
				Zoomorphix2DComponent.this.setPreferredSize(new Dimension(width.intValue(), height.intValue()));
				activeX = new JActiveX(strings[6]);

				activeX.setSize(width.intValue(), height.intValue());
				activeX.setPreferredSize(new Dimension(width.intValue(), height.intValue()));
				activeX.addAxEventListener(this);

				// When BaseInputComponent.g is true, this call falls through to the update path,
				// where every value already equals the cache, so only setReparenting runs before
				// the add.
				if (!BaseInputComponent.g) {
					Zoomorphix2DComponent.this.add(activeX, strings[5]);
					return;
				}
			}

			// The control is detached while it changes and added back at the end; if a COM call
			// throws, it stays detached.
			Zoomorphix2DComponent.this.remove(activeX);

			try {
				ZoomorphixControl zc = ComControlFactory.create(activeX.getUnknown());

				if (!newfileName.equalsIgnoreCase(fileName)) {
					fileName = newfileName;
					zc.setFileName(fileName);
				}

				if (!newmodelName.equalsIgnoreCase(modelName)) {
					modelName = newmodelName;
					zc.setModel(modelName);
				}

				// Function and parameters are sent together, so a change in either one resends
				// both.
				if (!newfunctionName.equalsIgnoreCase(functionName)
						|| !newparameters.equalsIgnoreCase(parameters)) {
					functionName = newfunctionName;
					parameters = newparameters;
					zc.setFunctionWithParameters(functionName, parameters);
				}

				// Integer.equals compares values, so an equal size given in new objects triggers
				// no resize.
				if (!newheight.equals(height) || !newwidth.equals(width)) {
					height = newheight;
					width = newwidth;
					Zoomorphix2DComponent.this.setSize(width.intValue(), height.intValue());
					Zoomorphix2DComponent.this.setPreferredSize(new Dimension(width.intValue(),
							height.intValue()));
					activeX.setSize(width.intValue(), height.intValue());
					activeX.setPreferredSize(new Dimension(width.intValue(), height.intValue()));
				}

				activeX.setReparenting(true);
			}
			catch (ComJniException cje) {
				// Unlike init, a COM failure here is rethrown as a RuntimeException.
				throw new RuntimeException(strings[4], cje);
			}

			Zoomorphix2DComponent.this.add(activeX, strings[5]);
		}

		@Override
		protected JComponent createComponent() {
			// The adapter's component is the outer view itself, which hosts the control.
			return Zoomorphix2DComponent.this;
		}

		@Override
		protected void onRelease() {
			super.onRelease();

			// Nothing needs releasing if the adapter was never configured or has already been
			// released.
			if (activeX == null)
				return;

			try {
				// A failure while detaching is ignored, so activeX is still cleared below.
				activeX.setReparenting(false);
				activeX.removeAxEventListener(this);
			}
			catch (Exception e) {
			}

			// Clearing the field makes the next onConfigure create a new control.
			activeX = null;
		}
	}

	private static final Category LOG;
	/**
	 * Holds eight entries built once in the static block, which the adapter reads by index as
	 * message prefixes, the JActiveX constructor argument and the layout constraint.
	 */
	private static final String[] strings;


	static final long serialVersionUID = 8954235435306964048L;

	static {
		LOG = Logger.getLogger(Zoomorphix2DComponent.class);
		// Decodes the string table: each character is XOR-ed with a key cycling over five values
		String[] decoded = new String[8];
		for (int string = 0; string < decoded.length; string++) {
		    String decoding = "";
		    for (int i = 0; i < decoding.length(); i++) {
		        char sample = (char) (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 63 : 89 : 26 : 6 : 7);
		        char value = decoding.charAt(i);
		        decoding = new StringBuilder(decoding).replace(i, i + 1, String.valueOf((char) (value ^ sample))).toString();
		    }
		    // Interning makes each stored entry the pooled instance for its value.
		    decoded[string] = decoding.intern();
		}
		strings = decoded;
	}
	/**
	 * Constructor.
	 * 
	 * @param style
	 *            the style to apply to the component
	 */
	public Zoomorphix2DComponent(ComponentStyle style) {
		super(style);
	}

	@Override
	protected PageComponent makeAdapter() {
		// Each call returns a new adapter that holds its own control and cached settings.
		return new TwoDAdapter();
	}
}
