/*
 * Fills a DataElementsTreeModel with the default palette: a fixed hierarchy of menus and basic
 * elements that the editor offers. createModel attaches root-level entries through the private
 * addElement helper, which forwards to the model, while nested entries are added straight to their
 * parent menu's addElement. Each menu pairs a localized label with an icon number, and each basic
 * element pairs a localized label with a DataElementType. An extensions menu is appended last,
 * built from the panel's data, and the DataElementsTreeModel constructor that uses this class
 * calls sort on the model right after createModel returns.
 */
package ktm.lordui.data.palletModel;

import ktm.lordui.Extension;
import ktm.lordui.data.AbstractDataElementPalletElement;
import ktm.lordui.data.DataElementPalletBasicElement;
import ktm.lordui.data.DataElementPalletMenu;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.shortcut.ClickImage;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.uiImplementation.mainWindow.MainPanel;

public class DefaultDataElementsTreeModelCreator {
    /**
     * Target tree, fixed in the constructor and written only through addElement; nothing here
     * stops createModel from being called twice, which would hand every element to the model a
     * second time.
     */
    private DataElementsTreeModel model;

    /**
     * Tworzy nowy obiekt twórcy domyślnego modelu drzewa.
     *
     * @param model
     *            model do wypełnienia elementami
     */
    public DefaultDataElementsTreeModelCreator(final DataElementsTreeModel model) {
        // No null check is made, so a null model only fails once createModel reaches its first
        // addElement call.
        this.model = model;
    }

    /**
     * Dodaje podany element do modelu.
     *
     * @param palletElement
     *            element do dodania
     */
    private void addElement(AbstractDataElementPalletElement palletElement) {
        // Only root-level entries pass through here; every submenu is filled by calling addElement
        // on that menu object directly.
        model.addElement(palletElement);
    }

    /**
     * Wypełnia poprzednio wskazany model.
     *
     * @param panel
     *            referencja do panelu programu, w którym używany jest model
     */
    public void createModel(final MainPanel panel) {
        // The first ten entries are plain elements placed at the root, ahead of every menu, each
        // built from a localized label and the DataElementType it creates.
        addElement(
                new DataElementPalletBasicElement(LangSupportEditor.activateWindow(), DataElementType.ActivateWindow));
        addElement(new DataElementPalletBasicElement(LangSupportEditor.MOVE_WINDOW(), DataElementType.resizeWindow));
        addElement(new DataElementPalletBasicElement(LangSupportEditor.loadValueFromClipboard(),
                DataElementType.loadValueFromClipboard));
        addElement(new DataElementPalletBasicElement(LangSupportEditor.saveValueToClipboard(),
                DataElementType.StoreValueToClipboard));
        addElement(new DataElementPalletBasicElement(LangSupportEditor.sendMail(), DataElementType.Mail));
        addElement(new DataElementPalletBasicElement(LangSupportEditor.chooseFile(), DataElementType.SelectFile));
        addElement(new DataElementPalletBasicElement(LangSupportEditor.SaveVariable(), DataElementType.SaveVariables));
        addElement(new DataElementPalletBasicElement(LangSupportEditor.LoadVariable(), DataElementType.LoadVariables));
        addElement(new DataElementPalletBasicElement(LangSupportEditor.logging(), DataElementType.Log));
        addElement(new DataElementPalletBasicElement(LangSupportEditor.javaCode(), DataElementType.JavaDynamicCode));

        // drugi argument menu to numer ikony
        final DataElementPalletMenu standardSyntax = new DataElementPalletMenu(LangSupportEditor.STANDARD_SYNTAX(),
                9);
        // standardSyntax is attached to the root before it has any children and is filled further
        // down through this same local reference.
        addElement(standardSyntax);

        // ------------------- instrukcje LordUI

        final DataElementPalletMenu metaElements = new DataElementPalletMenu(LangSupportEditor.lorduiMetaElements(),
                8);
        // metaElements becomes the first child of standardSyntax, so it is added before the sleep,
        // call, if, loop and assignment elements appended to standardSyntax later.
        standardSyntax.addElement(metaElements);

        // --- procedury
        final DataElementPalletMenu constructionElements = new DataElementPalletMenu(
                LangSupportEditor.buildProcedure(), 16);
        // A third nesting level: the procedure-building elements sit under metaElements, which
        // sits under standardSyntax.
        metaElements.addElement(constructionElements);

        // These four elements take their labels from LangSupportEngine, unlike most entries here,
        // which use LangSupportEditor.
        constructionElements.addElement(new DataElementPalletBasicElement(LangSupportEngine.createProcedure(),
                DataElementType.createProcedure));
        constructionElements.addElement(new DataElementPalletBasicElement(LangSupportEngine.removeProcedure(),
                DataElementType.removeProcedure));
        constructionElements.addElement(new DataElementPalletBasicElement(LangSupportEngine.addDataElementToProcedure(),
                DataElementType.addElementToProcedure));
        constructionElements.addElement(
                new DataElementPalletBasicElement(LangSupportEngine.removeDataElementFromProcedure(),
                        DataElementType.removeElementFromProcedure));

        metaElements.addElement(
                new DataElementPalletBasicElement(LangSupportEngine.stopPlayer(), DataElementType.StopPlayer));
        metaElements.addElement(new DataElementPalletBasicElement(LangSupportEngine.Pause(), DataElementType.Pause));
        metaElements.addElement(
                new DataElementPalletBasicElement(LangSupportEditor.addProcedureBreak(), DataElementType.Break));
        metaElements.addElement(new DataElementPalletBasicElement(LangSupportEngine.stopListeners(),
                DataElementType.StopListeners));
        // DataElementType.closeLordui is offered here under CLOSE_LORDUI and again under
        // standardSyntax with the EXIT label, so one type appears in two menus.
        metaElements.addElement(new DataElementPalletBasicElement(LangSupportEngine.CLOSE_LORDUI(),
                DataElementType.closeLordui));

        // From here standardSyntax receives its direct basic elements, placed after the
        // metaElements submenu added above.
        standardSyntax
                .addElement(new DataElementPalletBasicElement(LangSupportEditor.addSleeping(), DataElementType.Sleep));
        standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.addProcedureCall(),
                DataElementType.ProcedureElement));
        standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.addDynamicCall(),
                DataElementType.CallProcedureDynamic));
        standardSyntax.addElement(
                new DataElementPalletBasicElement(LangSupportEditor.addIfInstruction(), DataElementType.IfElement));
        standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.addLoop(), DataElementType.Loop));
        standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.addVariableAssigment(),
                DataElementType.SetVariable));
        standardSyntax.addElement(new DataElementPalletBasicElement(LangSupportEditor.return_string(),
                DataElementType.ReturnValue));
        standardSyntax.addElement(
                new DataElementPalletBasicElement(LangSupportEditor.AddToArray(), DataElementType.AddToArray));
        // Second entry for closeLordui, the same type as the last one in metaElements but labeled
        // with EXIT.
        standardSyntax.addElement(
                new DataElementPalletBasicElement(LangSupportEditor.EXIT(), DataElementType.closeLordui));

        // menu "obrazki"
        final DataElementPalletMenu imgProcess = new DataElementPalletMenu(LangSupportEditor.imageProcess(),
                7);
        // imgProcess is a root menu with icon number 7 that holds seven image elements followed by
        // the drawing submenu.
        addElement(imgProcess);

        imgProcess.addElement(
                new DataElementPalletBasicElement(LangSupportEditor.saveImageToFile(), DataElementType.SaveImageToFile));
        imgProcess.addElement(new DataElementPalletBasicElement(LangSupportEditor.findImage(), DataElementType.FindImage));

        imgProcess.addElement(new DataElementPalletBasicElement(LangSupportEditor.screenshot(), DataElementType.ScreenShot));
        imgProcess.addElement(new DataElementPalletBasicElement(LangSupportEditor.showImage(), DataElementType.ShowImage));
        imgProcess.addElement(
                new DataElementPalletBasicElement(LangSupportEditor.searchString(), DataElementType.CaptionSearch));
        imgProcess.addElement(
                new DataElementPalletBasicElement(LangSupportEditor.stringRecognising(), DataElementType.simpleOCR));
        // The label for UserMarksImage comes from LangSupportEngine while its neighbours use
        // LangSupportEditor.
        imgProcess.addElement(
                new DataElementPalletBasicElement(LangSupportEngine.userMarksImage(), DataElementType.UserMarksImage));

        // rysowanie na obrazku
        final DataElementPalletMenu drawMenu = new DataElementPalletMenu(LangSupportEditor.drawOnImage(),
                13);
        // drawMenu is nested inside imgProcess and added after that menu's seven basic elements,
        // so it becomes its last child.
        imgProcess.addElement(drawMenu);

        drawMenu.addElement(
                new DataElementPalletBasicElement(LangSupportEngine.FILL_RECTANGLE(), DataElementType.fillArea));
        drawMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.setPixel(), DataElementType.setPixel));
        drawMenu.addElement(
                new DataElementPalletBasicElement(LangSupportEditor.drawImageOnImage(), DataElementType.drawImageOnImage));

        // menu "urządzenia wejściowe"
        final DataElementPalletMenu inputDevice = new DataElementPalletMenu(LangSupportEditor.inputDevice(),
                0);
        // inputDevice uses icon number 0 and groups mouse and keyboard actions, waits and
        // listeners.
        addElement(inputDevice);

        inputDevice.addElement(
                new DataElementPalletBasicElement(LangSupportEditor.mouseAction(), DataElementType.MouseAction));
        inputDevice.addElement(new DataElementPalletBasicElement(LangSupportEditor.keyboardKeyOperation(),
                DataElementType.KeyboardEvent));
        inputDevice.addElement(new DataElementPalletBasicElement(LangSupportEditor.textTyping(), DataElementType.TextInput));
        inputDevice.addElement(new DataElementPalletBasicElement(LangSupportEditor.waitForMouseClick(),
                DataElementType.WaitUntilMouseClicked));
        inputDevice.addElement(
                new DataElementPalletBasicElement(LangSupportEditor.pointOutWithCursor(), DataElementType.MousePointOut));
        // Both listener-starting elements close the list, after the one-shot mouse and keyboard
        // operations.
        inputDevice.addElement(new DataElementPalletBasicElement(LangSupportEditor.keyboardListener(),
                DataElementType.StartKeyboardListener));
        inputDevice.addElement(new DataElementPalletBasicElement(LangSupportEditor.mouseListener(),
                DataElementType.StartMouseListener));

        final DataElementPalletMenu comunication = new DataElementPalletMenu(LangSupportEditor.COMUNICATION(),
                17);
        // comunication holds the database submenu first, then the socket-printing element.
        addElement(comunication);

        final DataElementPalletMenu database = new DataElementPalletMenu(LangSupportEditor.DATABASE(),
                14);
        // database collects connect, query and disconnect in that order.
        comunication.addElement(database);
        database.addElement(
                new DataElementPalletBasicElement(LangSupportEditor.CONNECT_TO_DATABASE(), DataElementType.SQLConnect));
        database.addElement(new DataElementPalletBasicElement(LangSupportEditor.QUERY_DATABASE(), DataElementType.SQLQuery));
        database.addElement(new DataElementPalletBasicElement(LangSupportEditor.DISCONNECT_FROM_DATABASE(),
                DataElementType.SQLDisconnect));

        // printToSocket is a direct child of comunication, added after the database submenu, not
        // inside it.
        comunication.addElement(
                new DataElementPalletBasicElement(LangSupportEditor.PRINT_TO_SOCKET(), DataElementType.printToSocket));

        // menu "dźwięki"
        final DataElementPalletMenu sndMenu = new DataElementPalletMenu(LangSupportEditor.sound(),
                1);
        // sndMenu, icon number 1, covers playing, waiting for the end of playback and stopping
        // sound.
        addElement(sndMenu);

        sndMenu.addElement(
                new DataElementPalletBasicElement(LangSupportEditor.playSound(), DataElementType.PlaySound));
        sndMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.waitForSoundStop(),
                DataElementType.SoundStopMonitor));
        sndMenu.addElement(
                new DataElementPalletBasicElement(LangSupportEditor.stopSound(), DataElementType.SoundPlayerStopping));

        // --------------------------------------
        final DataElementPalletMenu videoMenu = new DataElementPalletMenu(LangSupportEditor.SOUND_AND_VIDEO(),
                18);
        // videoMenu is labeled with SOUND_AND_VIDEO and is a separate root menu from sndMenu; its
        // elements are the video init, close, recording and frame-appending types.
        addElement(videoMenu);

        videoMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.INIT(), DataElementType.videoInit));
        videoMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.CLOSE(), DataElementType.videoClose));
        videoMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.startRecording(),
                DataElementType.startRecordingVideo));
        videoMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.STOP_RECORDING(),
                DataElementType.stopRecordingVideo));
        videoMenu.addElement(new DataElementPalletBasicElement(LangSupportEditor.appendVideoFrames(),
                DataElementType.addFrameToVideo));

        // --- kliknięcia użytkownika
        final DataElementPalletMenu userClick = new DataElementPalletMenu(LangSupportEditor.userClick(),
                4);
        // userClick, icon number 4, holds the screen blockade switch, the blockade procedure and
        // removal of the blocking listener.
        addElement(userClick);

        userClick.addElement(new DataElementPalletBasicElement(LangSupportEditor.screenLockOperation(),
                DataElementType.ScreenBlockadeOnOff));
        userClick.addElement(new DataElementPalletBasicElement(LangSupportEditor.askUserToClick(),
                DataElementType.ScreenBlockadeProcedure));
        userClick.addElement(new DataElementPalletBasicElement(LangSupportEditor.removeUserAction(),
                DataElementType.RemoveBlockingListener));

        // --- komunikaty dla użytkownika
        final DataElementPalletMenu userMessages = new DataElementPalletMenu(LangSupportEditor.userMessage(),
                6);
        // userMessages is a root menu with icon number 6; after its two message elements it also
        // receives the tray icon submenu.
        addElement(userMessages);

        userMessages.addElement(
                new DataElementPalletBasicElement(LangSupportEditor.textMessage(), DataElementType.OKMessage));
        userMessages.addElement(
                new DataElementPalletBasicElement(LangSupportEditor.chooseButton(), DataElementType.ChooseButtonMsg));

        // --- ikony w zasobniku systemowym
        final DataElementPalletMenu trayIconMenu = new DataElementPalletMenu(LangSupportEditor.trayIcons(),
                5);
        // The tray icon menu is nested under userMessages rather than placed at the root.
        userMessages.addElement(trayIconMenu);

        // All five tray icon elements take their labels from LangSupportEngine.
        trayIconMenu.addElement(
                new DataElementPalletBasicElement(LangSupportEngine.showTrayIcon(), DataElementType.TrayIconOn));
        trayIconMenu.addElement(
                new DataElementPalletBasicElement(LangSupportEngine.hideTrayIcon(), DataElementType.TrayIconOff));
        trayIconMenu.addElement(new DataElementPalletBasicElement(LangSupportEngine.AddTrayIconMenuItem(),
                DataElementType.TrayIconAddMenuElement));
        trayIconMenu.addElement(new DataElementPalletBasicElement(LangSupportEngine.showTrayIconMsg(),
                DataElementType.TrayIconShowMessage));
        trayIconMenu.addElement(new DataElementPalletBasicElement(LangSupportEngine.changeTrayIconImage(),
                DataElementType.TrayIconChangeIcon));

        // --- pozostałe
        final DataElementPalletMenu other = new DataElementPalletMenu(LangSupportEditor.OTHERS(),
                11);
        // other, icon number 11, holds only submenus: Java object support, arrows and OS commands,
        // in that order.
        addElement(other);

        final DataElementPalletMenu javaObjectSupport = new DataElementPalletMenu(LangSupportEditor.JAVA_OBJECT_SUPPORT(),
                15);
        // javaObjectSupport contains a single element, FindJavaObject.
        other.addElement(javaObjectSupport);

        javaObjectSupport.addElement(
                new DataElementPalletBasicElement(LangSupportEditor.FIND_JAVA_OBJECT(), DataElementType.FindJavaObject));

        final DataElementPalletMenu arrows = new DataElementPalletMenu(LangSupportEditor.arrows(),
                3);
        // arrows pairs the show and hide arrow elements.
        other.addElement(arrows);

        arrows.addElement(
                new DataElementPalletBasicElement(LangSupportEditor.showMoveArrow(), DataElementType.ShowArrowElement));
        arrows.addElement(
                new DataElementPalletBasicElement(LangSupportEditor.hideArrow(), DataElementType.HideArrowElement));

        final DataElementPalletMenu OSCommands = new DataElementPalletMenu(LangSupportEditor.OSCommands(),
                2);
        // OSCommands groups running a command, opening a web document, copying and deleting files.
        other.addElement(OSCommands);

        OSCommands.addElement(
                new DataElementPalletBasicElement(LangSupportEditor.runOSCommand(), DataElementType.RunOSCommand));
        OSCommands.addElement(new DataElementPalletBasicElement(LangSupportEditor.OPEN_WEBDOCUMENT(),
                DataElementType.OpenWebCommand));
        OSCommands
                .addElement(new DataElementPalletBasicElement(LangSupportEditor.copyFile(), DataElementType.CopyFile));
        OSCommands
                .addElement(new DataElementPalletBasicElement(LangSupportEditor.deleteFile(), DataElementType.DeleteFile));

        // menu "Skróty"
        final DataElementPalletMenu shortcuts = new DataElementPalletMenu(LangSupportEditor.shortcuts(),
                10);

        // shortcuts, icon number 10, is added to the root before its single child is attached.
        addElement(shortcuts);
        // The only child is a ClickImage instance, built with no label or DataElementType here,
        // unlike every other leaf in this method.
        shortcuts.addElement(new ClickImage());

        // menu "Rozszerzenia"
        if (panel != null && panel.getData().getExtensionCount() > 0) {
            // The guard above skips this block when panel is null or reports zero extensions, so
            // the extensions menu is only ever created with at least one extension submenu in it.
            final DataElementPalletMenu extMenu = new DataElementPalletMenu(LangSupportEditor.extensions(),
                    12);
            addElement(extMenu);

            // getExtensionCount is read again on each pass and every index from 0 up to that count
            // minus one is fetched; with two extensions, extNo takes 0 and 1.
            for (int extNo = 0; extNo < panel.getData().getExtensionCount(); extNo++) {
                final Extension ext = panel.getData().getExtension(extNo);

                // Extension submenus use the one-argument constructor, so they get no icon number,
                // and are labeled with the extension's own name.
                DataElementPalletMenu extenionMenu = new DataElementPalletMenu(ext.getExtensionName());

                extMenu.addElement(extenionMenu);

                // Each data element the extension reports gets one leaf: createDataElement(i)
                // builds an instance only to read its runtime class name, which becomes the
                // element's type string instead of a DataElementType value; for an extension
                // reporting three data elements, three leaves are added and three instances are
                // created and not kept.
                for (int i = 0; i < ext.getDataElementsCount(); i++) {
                    extenionMenu.addElement(new DataElementPalletBasicElement(
                            ext.getDataElementName(i), ext.createDataElement(i).getClass().getName()));
                }
            }
        }
    }
}
