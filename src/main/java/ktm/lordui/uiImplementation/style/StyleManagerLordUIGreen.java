/*
 * Loads the green style's images from the classpath and hands them out through static getters,
 * along with fixed fonts, colors, borders and a background painter. initStyle builds one instance,
 * registers it with StyleManagerLordUI and may install LordUIGreenLookAndFeel. The constructor is
 * what fills the static image fields, so their getters return null until an instance exists. The
 * instance overrides give the base class the panel background, button type, dialog icon and tree
 * expand/collapse icons, all taken from those same static fields. Because the fields are static,
 * each new instance reloads and replaces the images seen by every caller.
 */
package ktm.lordui.uiImplementation.style;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.ImageOrIcon;
import ktm.lordui.ui.StyleManagerLordUI;
import ktm.lordui.uiImplementation.style.components.LordButton;
import ktm.lordui.uiImplementation.style.components.ToolbarButton;

public class StyleManagerLordUIGreen extends StyleManagerLordUI {

    /**
     * Kept as raw images rather than icons: the panel background goes to the base class for
     * painting, and the button background is handed to callers as a BufferedImage.
     */
    private static BufferedImage panelBackground, buttonBackgroud;

    /**
     * Swing icons built through ImageIcon's URL constructor rather than ImageIO, so their loading
     * never raises the IOException the constructor catches.
     */
    private static ImageIcon
            newVarIcon,
            delVarIcon,
            renameVarIcon,

            selectArea,
            mediumSelect,
            mediumCreateScreenshotNow,
            mediumShowCurrentImg,
            mediumSearchOnScreen,
            mediumSaveToFile,

            smallSave,
            smallNew,
            smallOpen,
            smallBurnDiffs,
            smallShowDiffs,
            smallPreview,
            smallSelectPoint,
            smallGridImg,
            smallPrevious,
            smallNext,

            smallBug,

            playAll,
            stopAll,
            stop,
            pauseAll,
            pauseAllRed,
            pause;

    /**
     * Images read through loadIcon, so each one is decoded by ImageIO while the constructor runs,
     * and a read error there stops the loads that follow it.
     */
    private static ImageOrIcon
            globalVars,

            tinyPlus,
            tinyStar,

            play,
            record,
            step,
            advanced,
            area,
            delete,
            loupe,
            global,
            local,
            undo,

            windowIcon,

            treeCollapsed,
            treeExpanded,

            packageIcon,
            callProcedure,
            procDefinition,
            otherElement,
            sound,
            image,
            switchIcon,
            pen,
            smallNewProcedure,

            insertbelow,
            insertinto,
            insertover,
            remove,
            createmenu,
            createde,
            moveup,
            movedown,
            save,
            load;




    /**
     * Read by paintBackgroundImage. The constructor sets it to true, so creating a new instance
     * undoes an earlier setShowBackgroundImage(false).
     */
    private static boolean showBackgroundImage;
    private static BufferedImage toolbarBackgroundGradient;


    /**
     * Loads every resource in one try block, in the order below. An IOException from any ImageIO
     * read skips all later assignments and leaves those fields as they were, which is null on the
     * first run.
     */
    public StyleManagerLordUIGreen() {
        try {
            showBackgroundImage = true;

            panelBackground = ImageIO.read(getClass().getResource("/background.png"));
            toolbarBackgroundGradient = ImageIO.read(getClass().getResource("/toolbarGradient.png"));
            // Looked up through ToolbarButton's class rather than this one, but the path starts
            // with a slash, so it is still resolved from the classpath root.
            buttonBackgroud = ImageIO.read(ToolbarButton.class.getResource("/buttonBackground.png"));
            newVarIcon = new ImageIcon(getClass().getResource("/newVar.png"));
            delVarIcon = new ImageIcon(getClass().getResource("/delVar.png"));
            renameVarIcon = new ImageIcon(getClass().getResource("/renameVar.png"));

            mediumSelect = new ImageIcon(getClass().getResource("/mediumIcons/selectImage.png"));
            mediumCreateScreenshotNow = new ImageIcon(getClass().getResource("/mediumIcons/createImage.png"));
            mediumShowCurrentImg = new ImageIcon(getClass().getResource("/mediumIcons/showCurrentImage.png"));
            mediumSearchOnScreen = new ImageIcon(getClass().getResource("/mediumIcons/findImage.png"));
            mediumSaveToFile = new ImageIcon(getClass().getResource("/mediumIcons/save.png"));

            tinyPlus = loadIcon("tinyIcons/plus.png");
            tinyStar = loadIcon("tinyIcons/star.png");

            insertbelow = loadIcon("palletEdit/insertbelow.png");
            insertinto = loadIcon("palletEdit/insertinto.png");
            insertover = loadIcon("palletEdit/insertover.png");
            remove = loadIcon("palletEdit/remove.png");
            createmenu = loadIcon("palletEdit/createmenu.png");
            createde = loadIcon("palletEdit/createde.png");
            moveup = loadIcon("palletEdit/moveup.png");
            movedown = loadIcon("palletEdit/movedown.png");
            save = loadIcon("palletEdit/save.png");
            load = loadIcon("palletEdit/load.png");

            smallSave = new ImageIcon(getClass().getResource("/smallIcons/save.png"));
            smallNew = new ImageIcon(getClass().getResource("/smallIcons/new.png"));
            smallOpen = new ImageIcon(getClass().getResource("/smallIcons/open.png"));
            smallBurnDiffs = new ImageIcon(getClass().getResource("/smallIcons/burnDiffs.png"));
            smallShowDiffs = new ImageIcon(getClass().getResource("/smallIcons/showDiffs.png"));
            smallPreview = new ImageIcon(getClass().getResource("/smallIcons/preview.png"));
            smallSelectPoint = new ImageIcon(getClass().getResource("/smallIcons/selectpoint.png"));
            smallGridImg = new ImageIcon(getClass().getResource("/smallIcons/gridImg.png"));
            smallPrevious = new ImageIcon(getClass().getResource("/smallIcons/prev.png"));
            smallNext = new ImageIcon(getClass().getResource("/smallIcons/next.png"));

            smallBug = new ImageIcon(getClass().getResource("/smallIcons/bug.png"));

            stopAll = new ImageIcon(getClass().getResource("/smallIcons/stopall.png"));
            stop = new ImageIcon(getClass().getResource("/smallIcons/stop.png"));
            playAll = new ImageIcon(getClass().getResource("/smallIcons/playall.png"));
            pauseAll = new ImageIcon(getClass().getResource("/smallIcons/pauseall.png"));
            pauseAllRed = new ImageIcon(getClass().getResource("/smallIcons/pauseallred.png"));
            pause = new ImageIcon(getClass().getResource("/smallIcons/pause.png"));


            play = loadIcon("play.png");
            record = loadIcon("record.png");
            advanced = loadIcon("advanced.png");
            step = loadIcon("smallIcons/singleStep.png");
            switchIcon = loadIcon("smallIcons/switch.png");
            sound = loadIcon("smallIcons/sound.png");
            image = loadIcon("smallIcons/image.png");

            undo = loadIcon("smallIcons/undo.png");

            area = loadIcon("selectArea.png");
            // A new map is created on each construction, so icons from an earlier instance are
            // dropped rather than merged. The map must exist before getDataElementIcon is called.
            dataElementTreeIcons = new HashMap<>();

            DataElementType[] vals = DataElementType.values();
            // One lookup per enum constant. Failures are caught per type, including the
            // IllegalArgumentException that ImageIO.read throws when getResource finds nothing.
            // One missing icon therefore stops neither this loop nor the loads after it.
            for (int i = 0; i < vals.length; i++) {
                try {
                    readDataElementTreeIcon(vals[i], dataElementTreeIcons);
                } catch (IOException | IllegalArgumentException e) {
                    // types without an icon resource are left out of the map
                }


            }

            treeCollapsed = loadIcon("tree/collapsed.png");
            treeExpanded = loadIcon("tree/expanded.png");

            packageIcon = loadIcon("procedureTreeIcons/paczka.png");
            callProcedure = loadIcon("procedureTreeIcons/proccall.png");
            procDefinition = loadIcon("procedureTreeIcons/procedure.png");
            otherElement = loadIcon("procedureTreeIcons/zebatka.png");

            delete = loadIcon("delete.png");
            loupe = loadIcon("lupa.png");
            global = loadIcon("world.png");
            local = loadIcon("local.png");

            pen = loadIcon("pen.png");
            // Same file as the area field, wrapped in a plain ImageIcon for callers that need
            // Swing's type.
            selectArea = new ImageIcon( ImageIO.read(getClass().getResource("/selectArea.png")) );

            smallNewProcedure = loadIcon("newproc.png");

            globalVars = loadIcon("globalVars.png");

            // Loaded last, so it is set only when every earlier ImageIO read succeeded.
            // getDialogIconImpl depends on it.
            windowIcon = loadIcon("icon/skrzynia32.png");

        } catch (IOException e) {
            // Only printed. The constructor still returns, and initStyle still registers the
            // partly loaded instance.
            e.printStackTrace();
        }
    }

    /**
     * Builds the resource name from the type's ID and stores the result under that type, replacing
     * any earlier entry. For example, a type whose getID() gives 3 maps to
     * /procedureTreeIcons/dataelement_3.png. Errors pass to the caller's per-type catch.
     */
    private void readDataElementTreeIcon( DataElementType type,  Map<DataElementType, ImageOrIcon> map ) throws IOException {
        ImageOrIcon img = loadIcon( "procedureTreeIcons/dataelement_" + type.getID() + ".png" );
        map.put( type, img );

    }

    /**
     * Prefixes a slash so the name is resolved from the classpath root, e.g. "tree/collapsed.png"
     * becomes "/tree/collapsed.png". When the resource is absent, getResource gives null and
     * ImageIO.read throws IllegalArgumentException, not IOException. The constructor's outer catch
     * handles only IOException.
     */
    public static  ImageOrIcon loadIcon( String imageName ) throws IOException {
        return new ImageOrIcon(
            ImageIO.read( StyleManagerLordUIGreen.class.getResource( "/" + imageName) )
        );

    }

    /**
     * Like the other static getters, returns the field as loaded by the latest constructor call.
     * It is null if no instance has been created or if that instance's loading stopped before this
     * field.
     */
    public static ImageOrIcon getPackageIcon() {
        return packageIcon;
    }

    public static ImageOrIcon getCallProcedure() {
        return callProcedure;
    }

    public static ImageOrIcon getProcDefinition() {
        return procDefinition;
    }

    public static ImageOrIcon getOtherElement() {
        return otherElement;
    }

    /**
     * Constructs the instance before registering it, so its images are loaded by the time init
     * receives it. With initUIManager false, only the style is registered and the current look and
     * feel is left in place.
     */
    public static void initStyle(boolean initUIManager) {
        StyleManagerLordUI.init(new StyleManagerLordUIGreen());

        if (initUIManager) {
            try {
                UIManager.setLookAndFeel(
                        new LordUIGreenLookAndFeel()
                );
            } catch (UnsupportedLookAndFeelException e) {
                // A refused look and feel is printed and ignored. The style registered above stays
                // in effect.
                e.printStackTrace();
            }
        }
    }

    public static ImageIcon getMediumCreateScreenshotNow() {
        return mediumCreateScreenshotNow;
    }

    public static ImageIcon getMediumSaveToFile() {
        return mediumSaveToFile;
    }

    public static ImageIcon getMediumSearchOnScreen() {
        return mediumSearchOnScreen;
    }

    public static ImageIcon getMediumSelect() {
        return mediumSelect;
    }

    public static ImageIcon getMediumShowCurrentImg() {
        return mediumShowCurrentImg;
    }

    public static ImageIcon getSelectAreaIcon() {
        return selectArea;
    }

    public static ImageIcon getNewVarIcon() {
        return newVarIcon;
    }

    public static ImageIcon getDelVarIcon() {
        return delVarIcon;
    }

    public static ImageIcon getRenameVarIcon() {
        return renameVarIcon;
    }

    public static ImageIcon getSmallBurnDiffs() {
        return smallBurnDiffs;
    }

    public static ImageIcon getSmallSave() {
        return smallSave;
    }

    public static ImageIcon getSmallNew() {
        return smallNew;
    }

    public static ImageIcon getSmallOpen() {
        return smallOpen;
    }

    public static ImageIcon getSmallShowDiffs() {
        return smallShowDiffs;
    }

    public static ImageIcon getSmallPreviewIcon() {
        return smallPreview;
    }

    public static ImageIcon getSmallSelectPoint() {
        return smallSelectPoint;
    }

    public static ImageIcon getSmallGridImage() {
        return smallGridImg;
    }

    public static ImageIcon getSmallNext() {
        return smallNext;
    }

    public static ImageIcon getSmallPrevious() {
        return smallPrevious;
    }

    public static ImageIcon getSmallStopAll() {
        return stopAll;
    }

    public static ImageIcon getSmallStop() {
        return stop;
    }

    public static ImageIcon getSmallPause() { return pause; }

    public static ImageIcon getSmallPlayAll() {
        return playAll;
    }

    public static ImageIcon getSmallPauseAll() {
        return pauseAll;
    }

    public static ImageIcon getSmallPauseAllRed() {
        return pauseAllRed;
    }

    public static ImageIcon getSmallBug() {
        return smallBug;
    }

    public static ImageOrIcon getPlay() {
        return play;
    }

    public static ImageOrIcon getStep() {
        return step;
    }

    @Override
    protected BufferedImage getInstancePanelImage() {
        // Hands the base class the background read in the constructor. It is null if that read
        // failed or the constructor stopped before it.
        return panelBackground;
    }

    /**
     * Each font and color factory builds a new object per call. Titles use 16-point Tahoma, while
     * menus and normal text both use 14-point.
     */
    public static Font createTitleFont() {
        return new Font("Tahoma", Font.PLAIN, 16);
    }

    public static Font createMenusFont() {
        return new Font("Tahoma", Font.PLAIN, 14);
    }

    public static Font createNormalFont() {
        return new Font("Tahoma", Font.PLAIN, 14);
    }


    /**
     * This brown, RGB (78, 65, 58), is used for both the border lines and the titled-border text
     * below.
     */
    public static Color createBrownColor() {
        return new Color(78, 65, 58);
    }


    public static Color createLightGreen() {
        return new Color(224, 232, 224);
    }

    public static Color createBackGroundGreen() {
        return new Color(204, 220, 202);
    }

    public static Color createYellow() {
        return new Color(248, 247, 47);
    }

    /**
     * Starts from the default titled border, then replaces its color, font and outline. Title text
     * and frame then share the brown from createBrownColor, and the title uses the 16-point title
     * font.
     */
    public static TitledBorder createTitleBorder(String playListPanelString) {
        TitledBorder tb = BorderFactory.createTitledBorder(playListPanelString);
        tb.setTitleColor(createBrownColor());
        tb.setTitleFont(createTitleFont());
        tb.setBorder(new LineBorder(createBrownColor()));
        return tb;
    }

    public static Border createLineBorder() {
        return BorderFactory.createLineBorder(createBrownColor());
    }

    @Override
    protected LordButton getInstanceOfButton(String caption) {
        // Gives the base class a new LordButton on every call, so each caption gets its own
        // component.
        return new LordButton(caption);
    }


    public static boolean showBackgroundImage() {
        return showBackgroundImage;
    }

    public static void setShowBackgroundImage(boolean show) {
        showBackgroundImage = show;
    }

    /**
     * Paints the style's panel background over the whole component, when it is shown.
     */
    public static void paintBackgroundImage(Graphics g, Component c) {
        // Asks the base class for its current panel image rather than reading panelBackground
        // directly. It draws only when an image exists and showing is enabled.
        BufferedImage background = StyleManagerLordUI.getPanelImage();
        if (background != null && showBackgroundImage) {
            // Stretches the image to the component's current size, without keeping the aspect
            // ratio. For example, a 300x200 image over an 800x600 panel is scaled to fill all of
            // it. No image observer is passed.
            g.drawImage(background, 0, 0, c.getWidth(), c.getHeight(), null);
        }
    }

    public static ImageOrIcon getWindowIcon() {
        return windowIcon;
    }

    @Override
    protected Image getDialogIconImpl() {
        // Unwraps the ImageOrIcon to an AWT Image. This needs the constructor to have reached its
        // last load, since that is where windowIcon is assigned.
        return windowIcon.getImage();
    }

    public static ImageOrIcon getSmallNewProcedure() {
        return smallNewProcedure;
    }

    public static BufferedImage getToolbarBackgroundGradient() {
        return toolbarBackgroundGradient;
    }

    /**
     * Filled by the constructor with one entry per DataElementType whose icon could be read. It
     * stays null until the first instance is built.
     */
    private static Map<DataElementType, ImageOrIcon> dataElementTreeIcons;

    public static ImageOrIcon getDataElementIcon( DataElementType type )  {
        // Returns null for a type left out of the map because its icon failed to load. The map
        // itself exists only after an instance has been built.
        return dataElementTreeIcons.get(type);
    }

    public static ImageOrIcon getGlobalVars() {
        return globalVars;
    }

    @Override
    public ImageOrIcon treeCollapsedIcon() {
        // Instance overrides that expose the static tree icons to the base class, which calls them
        // through the registered instance.
        return treeCollapsed;
    }

    @Override
    public ImageOrIcon treeExpandedIcon() {
        return treeExpanded;
    }

    public static ImageOrIcon getPen() {
        return pen;
    }

    public static BufferedImage getButtonBackground() {
        // Returns the raw image loaded through ToolbarButton's resource lookup, or null if
        // construction stopped before that read.
        return buttonBackgroud;
    }

    public static ImageOrIcon getDelete() {
        return delete;
    }

    public static ImageOrIcon getLoupe() {
        return loupe;
    }

    public static ImageOrIcon getGlobalImage() {
        return global;
    }

    public static ImageOrIcon getLocalImage() {
        return local;
    }

    public static ImageOrIcon getSwitch() {
        return switchIcon;
    }

    public static ImageOrIcon getImage() {
        return image;
    }

    public static ImageOrIcon getSound() {
        return sound;
    }

    public static ImageOrIcon getUndo() {
        return undo;
    }

    public static ImageOrIcon getArea() {
        return area;
    }

    public static ImageOrIcon getAdvanced() {
        return advanced;
    }

    public static ImageOrIcon getRecord() {
        return record;
    }




    public static ImageOrIcon getTinyPlus() {
        return tinyPlus;
    }

    public static ImageOrIcon getTinyStar() {
        return tinyStar;
    }

    /**
     * These editing icons all come from the palletEdit folder. They load early in the constructor,
     * before the small and tree icons, so they are already set even if a later read fails.
     */
    public static ImageOrIcon getInsertBelow() {
        return insertbelow;
    }

    public static ImageOrIcon getInsertInto() {
        return insertinto;
    }

    public static ImageOrIcon getInsertOver() {
        return insertover;
    }

    public static ImageOrIcon getRemove() {
        return remove;
    }

    public static ImageOrIcon getCreateMenu() {
        return createmenu;
    }

    public static ImageOrIcon getCreateDE() {
        return createde;
    }

    public static ImageOrIcon getMoveUp() {
        return moveup;
    }

    public static ImageOrIcon getMoveDown() {
        return movedown;
    }

    public static ImageOrIcon getSave() {
        return save;
    }

    public static ImageOrIcon getLoad() {
        return load;
    }
}
