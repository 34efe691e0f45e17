package ktm.lordui.data.palletModel;

import io.OpenByteBufferFile;
import io.OpenByteBufferFromByteArray;
import io.SaveByteBufferFile;
import io.SaveByteBufferToByteArray;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ktm.lordui.data.AbstractDataElementPalletElement;
import ktm.lordui.data.DataElementPalletMenu;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;

import elteMex.Version;

/**
 * Palette tree whose root node is this model itself, so it serves both as the top menu and as the
 * Swing TreeModel. Every node handed to the TreeModel methods must be an
 * AbstractDataElementPalletElement, or the casts throw ClassCastException.
 */
public class DataElementsTreeModel extends DataElementPalletMenu implements TreeModel {
    private static final long serialVersionUID = 1L;

    /**
     * Written ahead of the tree by save and toBytes. Readers reject data whose version is newer
     * than this one, so raising it makes older builds refuse palettes written afterwards.
     */
    private static final Version fileVersion = new Version(1, 2);

    private List<TreeModelListener> treeModelListeners = new ArrayList<TreeModelListener>();

    /**
     * Tworzy nowy model drzewa.
     *
     * @param mainPanel
     *            referencja do panelu programu, w którym używany jest model
     */
    public DataElementsTreeModel(final MainPanel mainPanel) {
        super("");

        new DefaultDataElementsTreeModelCreator(this).createModel(mainPanel);

        // Runs after the creator has added every default and extension entry, so all of them are
        // sorted.
        sort();
    }

    /**
     * Tworzy pusty model menu.
     */
    public DataElementsTreeModel() {
        super("");
    }

    /**
     * Tworzy nowy model drzewa na podstawie istniejącego modelu.
     *
     * @param oryginal
     *            oryginalny model
     */
    public DataElementsTreeModel(final DataElementsTreeModel oryginal) {
        super(oryginal);
    }

    /**
     * Wczytuje i zwraca model menu zapisany we wskazanym pliku.
     *
     * @param file
     *            plik, z którego ma być wczytany model
     * @param mainPanel panel programu
     * @return drzewo elementów odczytanych z pliku
     *
     * @throws IOException
     *             gdy nie można wczytać pliku
     */
    public static DataElementsTreeModel loadModel(final File file, final MainPanel mainPanel) throws IOException {
        final OpenByteBufferFile obbf = new OpenByteBufferFile();
        obbf.init(file);

        // The header must be read in the order save writes it: version data first, then the tree
        // read by open.
        obbf.readKontrola("wersja");
        obbf.readVersion(obbf, 2);

        // Only newer versions are rejected. Equal or older data goes to open unchanged.
        if (fileVersion.olderThan(obbf.fileVersion())) {
            throw new IOException(LangSupportEditor.cantReadPalletDownloadNewerVersion());
        }

        final DataElementsTreeModel dem = new DataElementsTreeModel();
        dem.open(obbf);

        obbf.close();

        return dem;
    }

    /**
     * Zapisuje model menu do pliku.
     *
     * @param file
     *            plik, do którego ma być zapisany model
     * @throws IOException
     *             gdy wystąpi błąd
     */
    public void save(final File file) throws IOException {
        final SaveByteBufferFile sbbf = new SaveByteBufferFile();
        sbbf.init(file);

        fileVersion.saveByteBuffer(sbbf);
        save(sbbf);
        sbbf.close();
    }

    /**
     * Zwraca liście drzewa (elementy, które nie mają podmenu).
     *
     * @return tablica liści drzewa
     */
    public AbstractDataElementPalletElement[] getLeafElements() {
        // The array is sized by getLeafCount and filling starts at index 0, so both must count the
        // same leaves.
        final AbstractDataElementPalletElement[] elements = new AbstractDataElementPalletElement[getLeafCount()];
        addLeafsToArray(elements, 0);
        return elements;
    }

    /**
     * Zwraca listę zawartych w menu elementów.
     *
     * @param list
     *            lista elementów
     */
    public void getElements(final List<AbstractDataElementPalletElement> list) {
        // Appends to the given list without clearing it. The root itself is not added, and each
        // submenu is added before its own contents.
        for (int i = 0; i < getSubElementsCount(); i++) {
            if (getSubElement(i).isMenu()) {
                addElementsToListPallet((DataElementPalletMenu)getSubElement(i), list);
            } else {
                list.add(getSubElement(i));
            }
        }
    }

    /**
     * Dodaje do podanej listy podelementy (również jeśli są menu) z podanego
     * menu.
     *
     * @param menu
     *            menu
     * @param list
     *            lista, do której dodane zostaną elementy
     */
    private void addElementsToListPallet(DataElementPalletMenu menu, List<AbstractDataElementPalletElement> list) {
        list.add(menu);
        for (int i = 0; i < menu.getSubElementsCount(); i++) {
            if (menu.getSubElement(i).isMenu()) {
                addElementsToListPallet((DataElementPalletMenu)menu.getSubElement(i), list);
            } else {
                list.add(menu.getSubElement(i));
            }
        }
    }

    @Override
    public Object getRoot() {
        return this;
    }

    @Override
    public Object getChild(final Object parent, final int index) {
        return ((AbstractDataElementPalletElement)parent).getSubElement(index);
    }

    @Override
    public int getChildCount(final Object parent) {
        return ((AbstractDataElementPalletElement)parent).getSubElementsCount();
    }

    /**
     * A menu is never a leaf, even with no entries, so an empty menu still shows as a folder.
     */
    @Override
    public boolean isLeaf(final Object node) {
        return !((AbstractDataElementPalletElement)node).isMenu();
    }

    @Override
    public void valueForPathChanged(final TreePath path, final Object newValue) {
    }

    @Override
    public int getIndexOfChild(final Object parent, final Object child) {
        return ((AbstractDataElementPalletElement)parent).getIndex(child);
    }

    @Override
    public void addTreeModelListener(final TreeModelListener l) {
        treeModelListeners.add(l);
    }

    @Override
    public void removeTreeModelListener(final TreeModelListener l) {
        treeModelListeners.remove(l);
    }

    /**
     * Informuje wszystkich nasłuchiwaczy, że struktura drzewa się zmieniła.
     */
    public void treeStructureChanged() {
        if (treeModelListeners == null) {
            return;
        }
        // Only the root path is given, with no child indices, so listeners treat the whole tree as
        // changed.
        final TreeModelEvent tme = new TreeModelEvent(this, new TreePath(getRoot()));
        for (final TreeModelListener tml : treeModelListeners) {
            tml.treeStructureChanged(tme);
        }
    }

    /**
     * Informuje wszystkich nasłuchiwaczy, że struktura drzewa się zmieniła.
     *
     * @param dest
     *            element, który się zmienił
     * @param indexes
     *            indeksy wybranych elementów
     * @param childs
     *            wybrane elementy
     */
    public void treeStructureChanged(final TreePath dest, final int[] indexes, final Object[] childs) {
        if (treeModelListeners == null) {
            return;
        }
        final TreeModelEvent tme = new TreeModelEvent(this, dest, indexes, childs);
        for (final TreeModelListener tml : treeModelListeners) {
            tml.treeStructureChanged(tme);
        }
    }

    /**
     * Usuwa z drzewa wskazany element.
     *
     * @param childToRemove
     *            element przeznaczony do usunięcia
     */
    public void removeNodeFromParent(final AbstractDataElementPalletElement childToRemove) {
        // The path and the index are taken before the removal, while the element is still attached
        // to its parent. The element must have a parent, so this cannot be used on the root.
        final Object[] path = childToRemove.getPath(true);
        final int[] indexes = { childToRemove.getParent().getIndex(childToRemove) };
        childToRemove.getParent().remove(childToRemove);
        treeStructureChanged(new TreePath(path), indexes, new Object[] { childToRemove });
    }

    /**
     * Zapisuje dane do tablicy bajtów.
     *
     * @return tablica z danymi
     * @throws IOException
     *             gdy wystąpi błąd
     */
    public byte[] toBytes() throws IOException {
        // Written in the same layout as save(File), with the version ahead of the tree.
        final SaveByteBufferToByteArray sbb = new SaveByteBufferToByteArray();

        fileVersion.saveByteBuffer(sbb);
        save(sbb);
        return sbb.toBytes();
    }

    /**
     * Wczytuje model menu z tablicy bajtów.
     *
     * @param data
     *            dane
     * @return wczytany model menu
     * @throws IOException
     *             gdy wystąpi błąd
     */
    public static DataElementsTreeModel loadFromBytes(final byte[] data) throws IOException {
        final OpenByteBufferFromByteArray obb = new OpenByteBufferFromByteArray(data, 1);

        obb.readKontrola("wersja");
        obb.readVersion(obb, 2);

        if (fileVersion.olderThan(obb.fileVersion())) {
            throw new IOException(LangSupportEditor.cantReadPalletDownloadNewerVersion());
        }

        final DataElementsTreeModel dem = new DataElementsTreeModel();
        dem.open(obb);

        obb.close();

        return dem;
    }
}
