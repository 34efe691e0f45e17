package ktm.lordui.uiImplementation.constants;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.border.Border;

/**
 * Makes a component take files dragged onto it (from a file manager or the desktop): the files go
 * to a listener and the component shows a border while files are dragged over it. Drags of
 * anything else go on to the component's own transfer handler, as they would without this.
 */
public class FileDrop {

	/**
	 * Told of the files dropped.
	 */
	public interface Listener {
		public void filesDropped(File[] files);
	}

	public FileDrop(Component component, Border dragBorder, boolean recursive, Listener listener) {
		this(null, component, dragBorder, recursive, listener, null);
	}

	/**
	 * @param out where failed drops are reported, may be null
	 * @param dragBorder the border shown while files are dragged over a JComponent
	 * @param recursive whether the components inside a container take files too
	 * @param handler the transfer handler set on the component for drags that are not files; null
	 *            keeps the component's own
	 */
	public FileDrop(PrintStream out, Component component, Border dragBorder, boolean recursive, Listener listener,
			TransferHandler handler) {
		if (handler != null && component instanceof JComponent) {
			((JComponent) component).setTransferHandler(handler);
		}
		// Swing's drop target of the transfer handler, given the drags that are not files
		DropTarget other = component.getDropTarget();
		component.setDropTarget(new DropTarget(component, new FilesTarget(out, component, dragBorder, listener, other)));
		if (recursive && component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				// Children get their own FileDrop with no handler, so each keeps its own transfer
				// handler. Only the children present now are covered.
				new FileDrop(out, child, dragBorder, true, listener, null);
			}
		}
	}

	private static class FilesTarget implements DropTargetListener {
		private final PrintStream out;
		private final Component component;
		private final Border dragBorder;
		private final Listener listener;
		private final DropTarget other;
		private Border normalBorder;
		/**
		 * This records whether the current drag carries files. It is set on dragEnter and decides
		 * where the later drag events go.
		 */
		private boolean files;

		FilesTarget(PrintStream out, Component component, Border dragBorder, Listener listener, DropTarget other) {
			this.out = out;
			this.component = component;
			this.dragBorder = dragBorder;
			this.listener = listener;
			this.other = other;
		}

		@Override
		public void dragEnter(DropTargetDragEvent e) {
			files = e.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
			if (!files) {
				if (other != null) {
					other.dragEnter(e);
				} else {
					// With no other target, drags that carry no files are refused.
					e.rejectDrag();
				}
				return;
			}
			e.acceptDrag(DnDConstants.ACTION_COPY);
			if (component instanceof JComponent && dragBorder != null) {
				// The border is saved on each enter so that exit or drop can put it back.
				normalBorder = ((JComponent) component).getBorder();
				((JComponent) component).setBorder(dragBorder);
			}
		}

		@Override
		public void dragOver(DropTargetDragEvent e) {
			if (files) {
				e.acceptDrag(DnDConstants.ACTION_COPY);
			} else if (other != null) {
				other.dragOver(e);
			}
		}

		@Override
		public void dropActionChanged(DropTargetDragEvent e) {
			if (files) {
				e.acceptDrag(DnDConstants.ACTION_COPY);
			} else if (other != null) {
				other.dropActionChanged(e);
			}
		}

		@Override
		public void dragExit(DropTargetEvent e) {
			if (files) {
				restoreBorder();
			} else if (other != null) {
				other.dragExit(e);
			}
		}

		@Override
		public void drop(DropTargetDropEvent e) {
			// The drop checks the flavor again rather than trusting the files flag.
			if (!e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				if (other != null) {
					other.drop(e);
				} else {
					e.rejectDrop();
				}
				return;
			}
			restoreBorder();
			e.acceptDrop(DnDConstants.ACTION_COPY);
			try {
				@SuppressWarnings("unchecked")
				final List<File> list = (List<File>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
				// The drop is reported complete once the data is read, before the listener runs.
				e.dropComplete(true);
				// After the drop has ended, so the listener may ask the user (dialogs) while the
				// dragging program goes on.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// The list is copied into a new array for the listener.
						listener.filesDropped(list.toArray(new File[list.size()]));
					}
				});
			} catch (Exception ex) {
				if (out != null) {
					ex.printStackTrace(out);
				}
				// On failure the drop is reported unsuccessful and the listener is not called.
				e.dropComplete(false);
			}
		}

		private void restoreBorder() {
			if (component instanceof JComponent && dragBorder != null) {
				((JComponent) component).setBorder(normalBorder);
			}
		}
	}
}
