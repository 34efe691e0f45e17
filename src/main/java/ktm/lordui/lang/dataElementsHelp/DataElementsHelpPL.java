/*
 * Builds Polish help content for the program's commands and for the groups its command menu is
 * divided into. getHelpItem turns a numeric ID into a HelpItem: a non-negative ID is converted to
 * a DataElementType constant and switched on, while the single supported negative ID, -1,
 * describes a shortcut element. Each HelpItem is assembled from a title, a description, an array
 * of Parameters (name, type caption, description) and an optional array of Subprocedures. The type
 * captions come from the small protected caption methods, so one wording is reused across many
 * entries. getMenuItem maps group IDs 0 to 18 to MenuItem objects in the same way, the texts carry
 * LaTeX markup, and any ID without a case yields null.
 */
package ktm.lordui.lang.dataElementsHelp;

import ktm.lordui.data.DataElementType;
import ktm.lordui.lang.LangSupportEditor;

/**
 * Holds no fields, so every call builds its result afresh from literals and caption methods.
 * Instances carry no state, and the methods can be called in any order and any number of times
 * with the same result.
 */
public class DataElementsHelpPL extends DataElementsHelp {

    @Override
    protected String parametersCaption() {
        return "Parametry";
    }

    /**
     * Heading text for an entry's Subprocedures list, the named procedures a command runs on its
     * own events, such as OnTrue or FoundProcedure below.
     */
    @Override
    protected String subproceduresCaption() {
        return "Podprocedury";
    }

    /**
     * Type caption for parameters that take a boolean expression. It is the second Parameters
     * argument for IfElement, Loop, the filters of both listeners and the frame-processing switch
     * of startRecordingVideo.
     */
    protected String logicExpression() {
        return "Wyrażenie logiczne";
    }

    /**
     * Type caption for numeric expressions such as delays in milliseconds, repeat counts, ports,
     * font sizes and zero-based command positions. integer() is the separate caption whose text
     * reads as a plain number rather than an expression.
     */
    protected String integerExpression() {
        return "Wyrażenie liczbowe";
    }

    /**
     * The most reused caption: besides free text it labels file paths, player names, host names,
     * SQL statements and several variable-name fields, so changing its wording changes many
     * entries at once.
     */
    protected String stringExpression() {
        return "Wyrażenie napisowe";
    }

    /**
     * Caption for point-valued expressions; videoInit also uses it for the frame size, whose help
     * says a point given as (width, height) is accepted.
     */
    protected String pointExpression() {
        return "Wyrażenie punktu";
    }

    /**
     * Caption for rectangle expressions, used for screen regions such as the screenshot area, the
     * OCR region, a clickable area on a blockade and a window's target bounds.
     */
    protected String areaExpression() {
        return "Wyrażenie obszaru";
    }

    /**
     * Caption for array expressions. RunOSCommand takes the program and its arguments as one
     * array, and CallJavaMethod and CallProcedureDynamic take their argument lists this way.
     */
    protected String arrayExpression() {
        return "Wyrażenie tablicowe";
    }

    /**
     * Caption for image expressions, used for search patterns, image sources, frames added to a
     * video and tray icon images.
     */
    protected String imageExpression() {
        return "Wyrażenie obrazka";
    }

    /**
     * Caption for parameters that accept either a point or an area; in FindImage and
     * startRecordingVideo a point stands for the top-left corner and an area for the whole region.
     */
    protected String pointAreaExpression() {
        return "Wyrażenie punktu/obszaru";
    }

    /**
     * Caption for color values; the setPixel and fillArea help texts point to a color(r,g,b)
     * function for producing one.
     */
    protected String colorExpression() {
        return "Wyrażenie koloru";
    }

    /**
     * Caption for an expression of any value type, used where the command stores, returns or
     * passes on whatever it receives, as in SetVariable, ReturnValue and StoreValueToClipboard.
     */
    protected String objectExpression() {
        return "Wyrażenie obiektu";
    }


    /**
     * Caption for a fixed choice among alternatives; the alternatives themselves are spelled out
     * in the parameter description, in most entries as a LaTeX enumerate list.
     */
    protected String options() {
        return "Opcje";
    }

    /**
     * Caption used for KeyboardEvent's key code, the one parameter in this file given this caption
     * instead of integerExpression().
     */
    protected String integer() {
        return "Liczba";
    }

    /**
     * Caption for literal text; the player names of the three sound commands, the called
     * procedure's name in ProcedureElement and the Java source of JavaDynamicCode use it.
     */
    protected String string() {
        return "Napis";
    }

    /**
     * Caption for the name of a variable that a command writes, such as a result, an arrow, a tray
     * icon or a listener's button code.
     */
    protected String variableName() {
        return "Nazwa zmiennej";
    }

    /**
     * Caption for on/off flags such as inversion, running in a separate thread, showing or hiding
     * a blockade, or allowing a thread switch while sleeping.
     */
    protected String checkbox() {
        return "Pole wyboru";
    }

    /**
     * Caption for a slider; FindImage uses it for the match tolerance, where the help text says
     * zero demands an identical image.
     */
    protected String scroll() {
        return "Suwak";
    }

    protected String procedureName() {
        return "Nazwa procedury";
    }

    protected String dynamicArguments() {
        return "Argumenty dynamiczne";
    }

    /**
     * Returns a new HelpItem for the given element ID, or null when no entry exists. Non-negative
     * IDs go through DataElementType.getFromInt and an enum switch, and negative IDs are switched
     * on directly. Every case returns, so no case falls through and the order of cases has no
     * effect on the result. A DataElementType constant without a case here gets null through the
     * default branch.
     */
    public HelpItem getHelpItem(int itemID) {
        // The sign of the ID decides which switch applies. A switch on an enum throws
        // NullPointerException when the value is null, so each non-negative ID reaching this point
        // is expected to resolve to a constant.
        if (itemID >= 0)
            switch (DataElementType.getFromInt(itemID)) {
                // Screenshot entry: three Parameters and no Subprocedures. The naming options are
                // writing under the exact name even over an existing file, asking for a name
                // during playback, or appending a suffix to make the name unique; SaveImageToFile
                // repeats this list word for word. In Java source "\\begin" yields the LaTeX
                // command \begin with one backslash, and each "\n" ends a LaTeX line, so the list
                // renders as numbered items. The area text warns that the monitor's top-left
                // corner need not be (0, 0).
                case ScreenShot:
                    return new HelpItem("Zdjęcie obrazu", "Zostanie wykonane zdjęcie obrazu (tzw. Screenshot).",
                            new Parameters[]{
                                    new Parameters("Wybór nazwy pliku", options(), "dostępne są trzy możliwości:\n" +
                                            "\\begin{enumerate}\n" +
                                            "\\item Nazwa pliku podana dokładnie - obrazek zostanie zapisany pod podaną nazwą także wtedy, gdy plik o tej nazwie już istnieje.\n" +
                                            "\\item Zapytaj się o nazwę pliku - Użytkownik zostanie zapytany o nazwę pliku podczas odtwarzania elementu,\n" +
                                            "\\item Dołącz sufix czyniąc nazwę pliku oryginalną - obrazek zostanie zapisany pod podaną nazwą, jednak do nazwy pliku zostanie dołączony sufix, by ucznić nazwę pliku unikalną\n" +
                                            "\\end{enumerate}"
                                    ),
                                    new Parameters("Nazwa zmiennej, pod jaką zapisane zostanie zdjęcie", stringExpression(), "Nazwa zmienne pod jaką zostanie zapisane zdjęcie obrazu"),
                                    new Parameters("Wyrażenie obrazka", areaExpression(), "obszar, który ma zostać zapisany do pamięci. Jeśli niewypełnione, zostanie użyty cały ekran. Uwaga - lewy górny róg monitora nie zawsze ma współrzędne (0, 0) - zależnie od ustawień systemu operacyjnego")},
                            null);
                // Image search entry with eight Parameters and three Subprocedures. Inversion
                // flips the waiting: without it the command waits for the pattern to appear, with
                // it for the pattern to vanish, and the subprocedure texts follow that swap, e.g.
                // with inversion on, a timeout runs FoundProcedure. With find-all checked the
                // result variable receives an array of coordinates instead of one top-left corner,
                // and an empty result name stores nothing. This entry alone passes a fifth
                // HelpItem argument, a closing note that exactly one of the three procedures runs
                // after each search.
                case FindImage:
                    return new HelpItem("Szukanie obrazu", "Komenda wyszuka podany wzorzec. Przy pomocy tej komendy można wyszukać obrazek na ekranie lub na zmiennej obrazkowej i podjąć związaną z tym akcję (np. poczekać)",
                            new Parameters[]{
                                    new Parameters("Wyrażenie obrazka wzorca", imageExpression(), "Obrazek, który zostanie wyszukany"),
                                    new Parameters("Inwersja działania", checkbox(), "Inwersja powoduje, że komenda będzie czekała aż obrazek zniknie z ekranu. Bez włączonej inwersji komenda czeka aż obrazek się pojawi na ekranie"),
                                    new Parameters("Znajdź wszystkie", checkbox(), "Włącz by komenda zwracała tablicę wszystkich wystąpień wzoru na obrazie. Gdy opcja jest wyłączona zostanie zwrócona tylko jedna współrzędna obrazka"),
                                    new Parameters("Nazwa zmiennej pod wynikowej", variableName(), "nazwa zmiennej pod jakim zostanie zapisana współrzędna wyniku. Zwracane jest położenie lewego górnego rogu wzorca. Przypisanie zostaje wykonane każdorazowo za każdym razem zaraz po znalezieniu wzorca. Pozostaw puste, by nie zwracać żadnej wartości. Jeśli po zakończeniu wyszukiwania wzorzec nie został znaleziony, przypisanie nie zostanie wykonane. Jeśli opcja ,,Znajdź wszystkie'' jest zaznaczona, zostanie zwrócona tablica współrzędnych"),
                                    new Parameters("Poziom porównywania obrazków", scroll(), "Jak bardzo wzorzec powinien się pokrywać z obrazkiem (pozostaw zero dla identyczności)"),
                                    new Parameters("Ile milisekund czekać, aż obrazek się pojawi", integerExpression(), "Ile milisekund czekać gdy obrazek nie zostaje znaleziony"),
                                    new Parameters("Obszar/punkt poszukiwań wzorca", pointAreaExpression(), "Miejsce gdzie obszar ma zostać poszukiwany (obszar lub współrzędne lewego górnego rogu). Pozostawić puste, jeśli pełny ekran/cały obrazek ma zostać przeszukany"),
                                    new Parameters("Źródło obrazka", imageExpression(), "Obrazek, na którym ma zostać wyszukany wzorzec. Pozostawić puste, jeśli użyty ma być obraz monitora(ów)")},
                            new Subprocedures[]{
                                    new Subprocedures("FoundProcedure", "zostanie wywołana każdorazowo przy znalezieniu wzorca (tuż przed opuszczeniem komendy). Zostanie wywołana gdy obrazek zostanie znaleziony (gdy inwersja jest wyłączona) lub wystąpi tzw. timeout (gdy inwersja jest włączona)"),
                                    new Subprocedures("NotFoundProcedure", "zostanie wywołana każdorazowo, gdy wzorzec nie zostanie znaleziony (np. wystąpi tzw. timeout). Zostanie wywołana gdy obrazek nie zostanie znaleziony (gdy inwersja jest wyłączona) lub wystąpi timeout (gdy inwersja jest włączona)"),
                                    new Subprocedures("OnSearching", "zostanie uruchomiona jeśli komenda nie znalazła obrazka (lub znalazła obrazek jeśli inwersja jest włączona). Jeśli wszystkie warunki są spełnione, pozycja znalezionego obrazka jest przypisana do podanej zmiennej")}, "Każdorazowo po szukaniu wzorca na ekranie, wywołana jest dokładnie jedna z powyższych trzech procedur.");
                // Mail entry with four string-expression Parameters for sender, recipient, subject
                // and body. The description says mail goes out through a configured account whose
                // connection keys follow the Java mail library's property names, and warns that
                // providers may block such sending even when it is configured correctly.
                case Mail:
                    return new HelpItem("Wysłanie maila", "Wysłany mail nie jest anonimowy, lecz zostaje wysłany w imieniu konkretnego konta mailowego. Aby więc wysłać maila należy podać namiary na konto mailowe (adres SMTP, adres serwera i inne pola - patrz właściwości połączenia. Jako klucze podawaj klucze domyślnego biblioteki mailowej dla Java'y) oraz dane dotyczące maila (od, do, tytuł i treść). Wielu dostawców internetu oraz administratorów blokuje możliwość wysyłania maili przez aplikacje java'owe, więc pomimo poprawnego skonfigurowania komendy, może ona nie zadziałać poprawnie.",
                            new Parameters[]{
                                    new Parameters("Mail od", stringExpression(), "Adres mailowy nadawcy maila"),
                                    new Parameters("Mail do", stringExpression(), "Adres mailowy adresata maila"),
                                    new Parameters("Tytuł maila", stringExpression(), "Tytuł maila"),
                                    new Parameters("Treść maila", stringExpression(), "Treść maila")},
                            null);
                // Key event entry: an option of press, click (press then release) or release, plus
                // the numeric key code. The description tells users they can read a key's code
                // from the menu bar when the option for showing pointing-device values is on;
                // {\\it ...} renders those menu names in italics.
                case KeyboardEvent:
                    return new HelpItem("Zdarzenie klawiatury", "Zależnie od wybranej opcji, zostanie wykonane wciśnięcie klawisza, puszczenie klawisza lub kliknięcie klawisza (czyli wciśnięcie oraz puszczenie). Poniżej należy podać w postaci liczby kod klawisza klawiatury. Kod  ten można poznać wciskając ten klawisz. Jego kod pojawi się na pasku menu. Musi być wtedy jednak zaznaczona opcja: {\\it,,Opcje''} -> {\\it,,Pokazuj wartości urządzeń wskazujących''}",
                            new Parameters[]{
                                    new Parameters("Operacja przycisku", options(), "dostępne są trzy operacje przycisku klawiatury:\n" +
                                            "\\begin{enumerate}\n" +
                                            "\\item Wciśnięcie klawisza klawiatury\n" +
                                            "\\item Kliknięcie klawisza klawiatury (wciśnięcie + puszczenie)\n" +
                                            "\\item Puszczenie klawisza klawiatury\n" +
                                            "\\end{enumerate}"
                                    ), new Parameters("Kod przycisku", integer(), "tzw. Keycode klawisza do wciśnięcia")}
                            , null);
                // Mouse entry with four Parameters: target point, button (left, middle, right),
                // action (press, click, release, move, drag) and movement style. For steady
                // movement the speed is given in pixels per hundredth of a second, so a speed of 5
                // means about 500 pixels per second, while a jump puts the cursor at the target at
                // once. The description notes that the button does not apply to plain moves.
                case MouseAction:
                    return new HelpItem("Zdarzenie myszy", "Zależnie od wybranej opcji można zlecić kliknięcie, przeciągnięcie, wciśnięcie lub puszczenie przycisku myszy. Należy także współrzędne kursora myszy oraz przycisk myszy (nie dotyczy przesunięcia).",
                            new Parameters[]{
                                    new Parameters("Pozycja kursora", pointExpression(), "Współrzędne docelowe kursora myszy"),
                                    new Parameters("Przycisk myszy", options(), "Dostępne są trzy przyciski myszy:\n" +
                                            "\\begin{enumerate}\n" +
                                            "\\item Lewy przycisk myszy\n" +
                                            "\\item Środkowy przycisk myszy\n" +
                                            "\\item Prawy przycisk myszy\n" +
                                            "\\end{enumerate}"),
                                    new Parameters("Akcja guzika", options(), "Dostępne są następujące operacje guzika myszy:\n" +
                                            "\\begin{enumerate}\n" +
                                            "\\item Wciśnięcie guzika\n" +
                                            "\\item Kliknięcie (wciśnięcie + puszczenie)\n" +
                                            "\\item Puszczenie guzika myszy\n" +
                                            "\\item Przesunięcie kursora myszy\n" +
                                            "\\item Przeciągnięcie kursora myszy\n" +
                                            "\\end{enumerate}"),
                                    new Parameters("Rodzaj ruchu kursora", options(), "Sposób przesuwania kursora myszki do pozycji docelowej. Dostępne są:\n" +
                                            "\\begin{enumerate}\n" +
                                            "\\item Skok myszy (kursor natychmiast znajdzie sie w pozycji docelowej)\n" +
                                            "\\item Ruch stały myszy (można podać prędkość kursora - wyrażoną w ilości pixeli na 1/100 sekundy)\n" +
                                            "\\end{enumerate}")},
                            null);

                // Reads variables back from an XML file; its single path parameter pairs with the
                // file that SaveVariables writes.
                case LoadVariables:
                    return new HelpItem("Wczytaj zmienne", "Wczytanie zmiennych z pliku XML.",
                            new Parameters[]{
                                    new Parameters("Ścieżka pliku", stringExpression(), "Ścieżka pliku XML do wczytania")
                            },
                            null);

                // The second parameter's type caption is a literal phrase naming a dynamic list of
                // variables rather than one of the caption methods. The description says the saved
                // file can later be opened like a project, without its procedures.
                case SaveVariables:
                    return new HelpItem("Zapisz zmienne", "Zapisanie zmiennych do pliku XML podczas wykonywania procedury. Zapisane zmienne mogą później zostać otwarte np. jako projekt (procedury nie są jednak zapisywane).",
                            new Parameters[]{
                                    new Parameters("Ścieżka pliku", stringExpression(), "Nazwa pliku do którego zostaną zapisane zmienne"),
                                    new Parameters("Nazwa zmiennej", "Dynamiczna lista zmiennych", "Nazwy zmiennych do zapisania w pliku")
                            },
                            null);

                // The command goes in as one array whose first element is the program and the rest
                // its arguments, e.g. ['java', '--version']. The background checkbox is described
                // as whether the element should wait for the command to finish.
                case RunOSCommand:
                    return new HelpItem("Uruchom komendę SO", "Uruchamia komendę systemu operacyjnego (tak jak z konsoli systemowej).",
                            new Parameters[]{
                                    new Parameters("Komenda do wykonania", arrayExpression(), "Tablica komendy do uruchomienia. Pierwszym elementem powinna być komenda, natomiast kolejnymi argumenty. Np. aby uruchomić komendę ,,Java --version'' należy podać jako argument: [''java'', ''--version''],"),
                                    new Parameters("Uruchom w tle", checkbox(), "Czy element powinien czekać na zakończenie komendy")},
                            null);

                // Clipboard write entry: takes a value of any type, described as the same effect
                // as ctrl+c; loadValueFromClipboard below is its reading counterpart.
                case StoreValueToClipboard:
                    return new HelpItem("Zapis do schowka systemowego", "Zapisuje wartość do schowka systemowego (tak, jakby została wywołana operacja {\\it ctrl+c}).",
                            new Parameters[]{
                                    new Parameters("Wartość do zapisania", objectExpression(), "Wartość do zapisania w schowku systemowym")},
                            null);

                // Case labels must use the constant names exactly as DataElementType declares
                // them, lowercase start included; a label that matches no constant does not
                // compile. This entry stores the system clipboard contents under the given
                // variable.
                case loadValueFromClipboard:
                    return new HelpItem("Odczyt schowka systemowego", "Przez schowek sytemowy rozmiany jest tutaj bufor systemu operacyjnego, czyli fragment pamięci gdzie np. trafiają trafiają dane po wciśnięciu ctrl+c w wielu programach. Wartość przechowywana w pamięci operacyjnej systemu operacyjnego zostanie zapisana pod podaną zmienną.",
                            new Parameters[]{
                                    new Parameters("Nazwa zmiennej wyniku", variableName(), "Nazwa zmiennej pod którą zostanie zapisana zmienna")},
                            null);

                // Asks the user to mark an area on screen and stores the image in a variable; if
                // the user gives up, the OnCancel subprocedure runs.
                case UserMarksImage:
                    return new HelpItem("Użytkownik oznacza obrazek", "Pokazanie prośby o zaznaczenie obszaru na ekranie. Jeśli użytkownik zrezygnuje i nie oznaczy obrazu zostanie wywołana podprocedura ,,User cancelled''",
                            new Parameters[]{
                                    new Parameters("Nazwa zmiennej", variableName(), "Nazwa zmiennej pod jaką zostanie zapamiętany obrazek")},
                            new Subprocedures[]{
                                    new Subprocedures("OnCancel", "Uruchomiona gdy użytkownik zrezygnuje z wyboru")});

                // Conditional entry: one boolean parameter and two Subprocedures, OnTrue and
                // OnFalse, chosen by the result. The description carries a sample condition joined
                // with || as a syntax hint; ,,...'' is the LaTeX input for Polish low-high
                // quotation marks, used throughout the file.
                case IfElement:
                    return new HelpItem("Instrukcja IF",
                            "Instrukcja działa dokładnie tak, jak w większości popularnych języków programowania. Jeśli warunek (wyrażenie logiczne) zostanie spełniony, wywoływana jest procedura {\\it,,On true''}, w przeciwnym razie wywoływana jest procedura {\\it,,On false''}. Procedury te można edytować w oknie procedur, jako podelementy komendy IF. Warunek instrukcji if musi być zdefiniowany np.: {\\it val1=2 || val2 = ,,aa'' || true}",
                            new Parameters[]{
                                    new Parameters("Wyrażenie", logicExpression(), "wyrażenie obliczane jako warunek operacji ,,if''")
                            },
                            new Subprocedures[]{
                                    new Subprocedures("OnTrue", "Uruchomiona gdy wyrażenie logiczne wylicza się do prawdy"),
                                    new Subprocedures("OnFalse", "Uruchomiona gdy wyrażenie logiczne wylicza się do fałszu")
                            });

                // While loop: LoopBody runs each time the condition is true, and the command ends
                // only once the condition evaluates to false, so a condition that never turns
                // false keeps the element running.
                case Loop:
                    return new HelpItem("Pętla While",
                            "Pętla while działa jak w większości popularnych języków programowania. Sprawdzany jest warunek (wyrażenie) pętli, a gdy jest prawdziwe, zostaje wywołana podprocedura komendy {\\it,,Loop body''}. Komenda pętli while zostanie zakończona dopiero, gdy wyrażenie warunku pętli wyliczy się do wartości false. Podprocedurę można edytować w oknie procedur, jako podelement pętli while. Warunek instrukcji if musi być zdefiniowany np.: {\\it val1=2 || val2 = ,,aa'' || true}",
                            new Parameters[]{
                                    new Parameters("Warunek pętli while", logicExpression(), "wyrażenie logiczne pętli while")
                            },
                            new Subprocedures[]{
                                    new Subprocedures("LoopBody", "Uruchomione, gdy wyrażenie logiczne jest spełnione")
                            });

                // Stops all running procedures, described as the same as pressing Scroll Lock; it
                // has neither Parameters nor Subprocedures, so both arrays are null.
                case Break:
                    return new HelpItem("Zatrzymaj wszystko",
                            "Zatrzymanie wszystkich uruchomionych procedur. Komenda wykonuje tą samą operację co wciśnięcie klawisza {\\it Scroll lock}", null, null);

                // Pauses procedure execution. \\ref and \\nameref point to the LaTeX label
                // sec:Uruchamianie procedury, so the rendered text gets that section's number and
                // title; the label name must match exactly, spaces included.
                case Pause:
                    return new HelpItem("Pauza", "Wstrzymuje wykonywanie procedur. Więcej informacji na temat uruchamiania procedur znajduje się w rozdziale \\ref{sec:Uruchamianie procedury}: ,,\\nameref{sec:Uruchamianie procedury}''",
                            null, null);

                // Assignment entry; an empty expression deletes the variable instead of assigning.
                // Its text says a deletion removes either the procedure-call variable or the
                // global one, so removing both takes two such commands, and it recommends always
                // assigning values of one type to a given variable.
                case SetVariable:
                    return new HelpItem("Przypisanie zmiennej",
                            "Przypisanie zmiennej (lub uusnięcie, gdy wyrażenie jest puste) służy przypisaniu wartości wyliczonej w danym momencie do nazwy zmiennej. {\\bf Zalecane jest przypisywanie do jednej zmiennej zawsze wartości tego samego typu.}",
                            new Parameters[]{
                                    new Parameters("Nazwa zmiennej", variableName(), "Nazwa zmiennej pod jaką ma zostać zapisana wartość. Jeśli zmienna istnieje, zostanie nadpisana. W przypadku usuwania zmiennej usunięcie zmiennej wywołania procedury lub zmiennej globalnej. Aby usunąć obie, należy użyć dwóch komend procedury ,,przypisanie zmiennej''"),
                                    new Parameters("Wyrażenie", objectExpression(), "Wartość do zapisania. Pozostaw puste, aby usunąć zmienną")

                            },
                            null);

                // Starts playback on a named player and returns at once, so other commands run
                // while the sound plays; SoundStopMonitor and SoundPlayerStopping address the same
                // player by name to wait for its end or stop it. mp3 and wav are named as
                // supported, with au, snd, aiff and aiffc depending on the Java implementation.
                // The description is two concatenated literals.
                case PlaySound:
                    return new HelpItem("Odtwórz dźwięk",
                            "Zostanie odegrany dźwięk. Dźwięk ten może zostać wczytany w czasie developmentu komendy (opcja {\\it,,Odtwórz dźwięk ze zmiennej''}) lub załadowany z podanego adres url dopiero w czasie wykonywania procesu z procedurą. Komenda uruchamia odtwarzanie dźwięku i natychmiast kończy działanie dając możliwość odtworzenia kolejnej komendy. Nie należy uruchamiać dwóch dźwięków jednocześnie. Zatrzymanie dźwięku czy jakakolwiek inna kontrola nad nim odbywa się przy pomocy innych komend. " +
                                    "Procedura potrafi uruchomić odtwarzanie dźwięku w formacie mp3, wav oraz zależnie od implementacji języka Java także czasem au, snd, aiff, aiffc.",
                            new Parameters[]{
                                    new Parameters("Nazwa odtwarzacza", string(), "Nazwa odtwarzacza dźwięku, na którym zostanie uruchomione odtwarzanie materiału dźwiękowego."),
                                    new Parameters("Źródło pliku muzycznego", stringExpression(), "Źródło pliku muzycznego - może to być plik na dysku, bądź zmienna w programie Lordui")
                            },
                            null);

                // Blocks until the named player finishes, which gives a sequence started with
                // PlaySound a point to wait at.
                case SoundStopMonitor:
                    return new HelpItem("Czekanie na zakończenie dźwięku",
                            "Komenda zablokuje odtwarzanie do momentu zakończenia odtwarzania dźwięku.",
                            new Parameters[]{
                                    new Parameters("Nazwa odtwarzacza", string(), "Nazwa odtwarzacza dźwięku, na którym rozpocząć nasłuchiwanie.")
                            },
                            null);

                // Stops playback on the named player, the same player name PlaySound started.
                case SoundPlayerStopping:
                    return new HelpItem("Zatrzymanie odtwarzania",
                            "Zatrzymanie odtwarzania nagrania.",
                            new Parameters[]{
                                    new Parameters("Nazwa odtwarzacza", string(), "Nazwa odtwarzacza dźwięku, na którym zatrzymać odtwarzanie dźwięku.")
                            },
                            null);


                // Types text through emulated key presses, sleeping the given milliseconds after
                // every press and every release. For a character typed with one press and one
                // release and a delay of 20, that is 40 ms per character, so ten such characters
                // take about 400 ms of sleeping.
                case TextInput:
                    return new HelpItem("Wpisanie tekstu",
                            "Wpisania tekstu przy pomocy klawiatury.",
                            new Parameters[]{
                                    new Parameters("Tekst, który ma zostać wpisany", stringExpression(), "Podany tekst zostanie wpisany automatycznie"),
                                    new Parameters("Czas spania po wciśnięciu/puszczeniu klawisza", integerExpression(), "ile milisekund ma minąć każdorazowo po każdym emulowanym wciśnięciu/puszczeniu klawisza klawiatury")},
                            null);

                // Waits for a mouse click; it has no Parameters and no Subprocedures.
                case WaitUntilMouseClicked:
                    return new HelpItem("Czekanie na click myszy",
                            "Czekanie aż zostanie wykonane kliknięcie myszką", null, null);

                // Procedure call entry. The \\label lets other help texts refer to this section;
                // the labels in this file leave out Polish diacritics, as in Wywolanie. The name
                // example separates package names and the procedure name with colons, and the
                // arguments parameter has a literal caption saying it is filled in from the
                // procedure header.
                case ProcedureElement:
                    return new HelpItem("Wywołanie procedury", "\\label{sec:Wywolanie procedury}\nZostanie uruchomiona nowa podprocedura.",
                            new Parameters[]{
                                    new Parameters("Nazwa wywołanej procedury", string(), "Pełna nazwa procedury, która ma zostać uruchomiona np.: {\\it pakiet1:pakiet2:nazwa_procedury}"),
                                    new Parameters("Liczba powtórzeń procedury", integerExpression(), "Ile razy procedura zostanie uruchomiona"),
                                    new Parameters("Uruchom w oddzielnym wątku", checkbox(), "Czy procedura powinna zostać w oddzielnym wątku - procedura będzie kontynuowała działania równolegle z działaniem procesu uruchomionego w tle"),
                                    new Parameters("Argumenty procedury", "Wstawiane automatycznie", "Każdy argument musi zostać uzupełniony. Liczba argumentów i ich typy są zdefiniowane w nagłówku procedury")},
                            null);

                // Starts a mouse listener that runs ClickAction on a named player for each event
                // passing the filter. The button variable gets 3001 for left, 3002 for middle or
                // wheel click, 3003 for right and 3004 for no button, as the description lists,
                // and it can already be used inside the filter. The timestamp variable holds
                // milliseconds since the Unix epoch. \\nameref targets the label defined in the
                // StopListeners entry.
                case StartMouseListener:
                    return new HelpItem("Nasłuchiwacz myszy",
                            "\\label{sec:Nasluchiwacz myszy}\nZostanie rozpoczęte nasłuchiwanie myszy. Każde wciśnięcie przycisku myszy wyzwoli uruchomienie podprocedury na wskazanym odtwarzaczu. Dostępny jest filtr (wyrażenie logiczne) - do odtwarzacza zostaną dodane tylko te kliknięcia, które spełniają warunki filtru. Uruchomiony odtwarzacz będzie aktywny aż nasłuchiwanie nie zostanie przerwane (można też go zatrzymać np. za pomocą komend - tj komenda ,,\\nameref{sec:Zatrzymaj nasluchiwacze}'')",
                            new Parameters[]{
                                    new Parameters("Filtr", logicExpression(), "Wyrażenie logiczne określające czy dla danego kliknięcia ma zostać uruchomiona podprocedura"),
                                    new Parameters("Nazwa zmiennej numeru przycisku", variableName(), "Pod tą zmienną zostanie zapisany numer przycisku myszy. Kodu tego można używać także już w filtrze. Zmienna może przyjąć następujące wartości:\n" +
                                            "\\begin{enumerate}\n\\item 3001 - lewy przycisk mysz\n\\item 3002 - środkowy przycisk myszy (lub kliknięcie rolką myszy)\n\\item 3003 - prawy przycisk myszy\n\\item 3004 - brak wskazanego przycisku myszy\n\\end{enumerate}"),
                                    new Parameters("Nazwa zmiennej pozycji", variableName(), "Pod tą zmienną zostane współrzędny wskazanego punktu. Kodu tego można używać także już w filtrze"),
                                    new Parameters("Nazwa odtwarzacza", stringExpression(), "Nazwa odtwarzacza na którym mają zostać uruchamiane wątki"),
                                    new Parameters("Akcja kursora myszy", options(), "Możesz nasłuchiwać jednej z trzech akcji kursora myszy: wciśnięcie przycisku myszy, zwolnienie przycisku lub przesunięcie/przeciągnięcie kursora"),
                                    new Parameters("Stempel czasowy", variableName(), "Zmienna będzie zawierała stempel czasowy - ilość milisekund od 1'go stycznia 1970")},
                            new Subprocedures[]{
                                    new Subprocedures("ClickAction", "Akcja uruchomiona po kliknięciu myszy (o ile spełnia podany filtr)")
                            });

                // Keyboard counterpart of the mouse listener: the same filter, player and
                // timestamp fields, a key-code variable instead of button and position, a choice
                // of press or release, and KeypressAction as the subprocedure. Its \\nameref also
                // targets sec:Zatrzymaj nasluchiwacze, so renaming that label means updating both
                // listener entries.
                case StartKeyboardListener:
                    return new HelpItem("Nasłuchiwacz klawiatury", "\\label{sec:Nasluchiwacz klawiatury}\nZostanie rozpoczęte nasłuchiwanie klawiatury. Każde wciśnięcie przycisku klawiatury będzie skutkowało uruchomieniem podprocedury na wskazanym odtwarzaczu. Dostępny jest filtr przycisków (wyrażenie logiczne) - do odtwarzacza zostaną dodane tylko te wciśnięcia przycisku, które spełniają warunki filtru. Uruchomiony odtwarzacz będzie aktywny aż nasłuchiwanie nie zostanie przerwane (można też go zatrzymać np. za pomocą komend - tj komenda ,,\\nameref{sec:Zatrzymaj nasluchiwacze}'')",
                            new Parameters[]{
                                    new Parameters("Filtr", logicExpression(), "wyrażenie logiczne określające czy dla danego wciśnięcia przycisku klawiatury ma zostać uruchomiona podprocedura"),
                                    new Parameters("Nazwa zmiennej przycisku", variableName(), "Pod tą zmienną zostanie zapisany kod przycisku. Kodu tego można używać także już w filtrze"),
                                    new Parameters("Nazwa odtwarzacza", stringExpression(), "Nazwa odtwarzacza na którym mają zostać uruchamiane wątki"),
                                    new Parameters("Akcja klawiatury", options(), "Możesz nasłuchiwać jednej z dwóch akcji: wciśnięcia lub zwolnienia klawisza klawiatury"),
                                    new Parameters("Stempel czasowy", variableName(), "Zmienna będzie zawierała stempel czasowy - ilość milisekund od 1'go stycznia 1970")},
                            new Subprocedures[]{
                                    new Subprocedures("KeypressAction", "Akcja uruchamiana na zdarzenie wciśnięcia przycisku klawiatury")
                            });

                // Stops a player together with every thread queued on it, whereas StopListeners
                // below only detaches the listeners and lets threads already started run to their
                // end.
                case StopPlayer:
                    return new HelpItem("Zatrzymaj odtwarzacz", "Zatrzyma wybrany odtwarzacz i wszystkie zlecone mu wątki.",
                            new Parameters[]{
                                    new Parameters("Nazwa odtwarzacza", stringExpression(), "Nazwa odtwarzacza do zatrzymania")},
                            null);

                // Defines the sec:Zatrzymaj nasluchiwacze label that both listener entries
                // reference with \\nameref.
                case StopListeners:
                    return new HelpItem("Zatrzymaj nasłuchiwacze", "\\label{sec:Zatrzymaj nasluchiwacze}\nZatrzyma wszystkie nasłuchiwacze podłączone do podanego odtwarzacza. Np. w przypadku nasłuchiwacza urządzeń wejścia - po uruchomieniu go można zakończyć nasłuchiwanie urządzeń wejścia, by nie reagować już na akcje urządzenia wejścia, jednak odtwarzacz dokończy wszystkie uruchomione dotąd wątki.",
                            new Parameters[]{
                                    new Parameters("Nazwa odtwarzacza", stringExpression(), "Nazwa odtwarzacza, dla którego mają zostać zatrzymane wszystkie nasłuchiwacze")},
                            null);

                // The video entries describe one sequence: videoInit first, then
                // startRecordingVideo and stopRecordingVideo or addFrameToVideo, and videoClose
                // last, after which the file is ready. Starting requires an initialized recorder,
                // and when the frame-processor flag is on, the subprocedure runs for every frame,
                // for instance to draw a cursor or a frame border.
                case startRecordingVideo:
                    return new HelpItem("Rozpocznij nagrywanie", "Rozpoczyna nagrywanie filmiku. Obiekt nagrywający powinien być zainicjowany.",
                            new Parameters[]{
                                    new Parameters("Zmienna nagrywacza filmiku", stringExpression(), "Nazwa obiektu nagrywającego filmik"),
                                    new Parameters("Obszar nagrywania", pointAreaExpression(), "Lewy-górny róg lub cały obszar ekranu, który obszar nagrywany"),
                                    new Parameters("Źródło dźwięku", stringExpression(), "Nazwa źródła dźwięku. Możesz sprawdzić jakie źródła są dostępne lokalnie na Twoim komputerze"),
                                    new Parameters("Uruchamiaj procesor obrazu", logicExpression(), "Każda klatka może być dodatkowo obrabiana każdorazowo przy dodaniu do filmiku")},
                            new Subprocedures[]{
                                    new Subprocedures("Przerabianie klatek", "Jeśli przerabianie klatek jest włączone, procedura zostanie uruchoiona dla każdej pojedynczej klatki. Może ona np. dorysowywać kursor lub dorabiać ramkę.")
                            });

                // Stopping does not finish the file; the text says the closing command is still
                // needed, or another fragment can be recorded first.
                case stopRecordingVideo:
                    return new HelpItem("Zatrzymaj nagrywanie", "Zatrzymuje nagrywanie obrazu z monitora. Filmik po wywołaniu tej funkcji nie będzie jeszcze gotowy. Należy wywołać wcześniej obiekt zamykający (lub np. nagrać kolejny fragment ekranu).",
                            new Parameters[]{
                                    new Parameters("Zmienna nagrywacza filmu", stringExpression(), "Nazwa obiektu nagrywającego filmik")},
                            null);

                // Adds single frames; each image must have the frame size set in videoInit, and
                // sound has to be handled separately.
                case addFrameToVideo:
                    return new HelpItem("Dodaj obrazki do filmiku", "Dodaje obrazki(pojedyncze klatki) do filmiku. Dźwięk (o ile obsługiwany) powinien być obsłużony osobno.",
                            new Parameters[]{
                                    new Parameters("Zmienna nagrywacza filmiku", stringExpression(), "Nazwa obiektu nagrywającego filmik, do którego zostaną dodane obrazki"),
                                    new Parameters("Obrazek", imageExpression(), "Obrazek dodany do filmiku. Musi być rozmiaru obrazu ustawionego w filmiku")},
                            null);

                // Must run before any other video command. The frame size is a point read as
                // (width, height), the rate is in frames per second, e.g. 25 gives one frame every
                // 40 ms, and the output is a .mov file; the sound settings parameter uses a
                // literal caption and mentions wav format.
                case videoInit:
                    return new HelpItem("Inicjowanie nagrywacza", "Inicjuje nagrywacza filmiku. Ta komenda musi zostać wywołana przed rozpoczęciem jakiejkolwiek innej akcji - np. nagrywania.",
                            new Parameters[]{
                                    new Parameters("Zmienna nagrywacza filmiku", stringExpression(), "Nazwa obiektu nagrywającego filmik"),
                                    new Parameters("Plik docelowy", stringExpression(), "Plik w którym zostanie zapisany filmik (format *.mov)"),
                                    new Parameters("Rozmiar klatki", pointExpression(), "Rozmiar klatki filmu (width, height) - format punktu jest akceptowany"),
                                    new Parameters("Częstotliwość", integerExpression(), "Częśtotliwość klatek na (podana w ilości klatek na sekundę)"),
                                    new Parameters("Ustawienia dźwięku", "Ustawienia dźwięku", "Ustawienia dźwięku (format *.wav)")},
                            null);

                // Closes the recorder; only after this is the video file described as ready.
                case videoClose:
                    return new HelpItem("Zamknij nagrywacza", "Zamyka nagrywacza filmiku - po wywołaniu tej komendy filmik będzie gotowy.",
                            new Parameters[]{
                                    new Parameters("Zmienna nagrywacza filmiku", stringExpression(), "Nazwa obiektu nagrywającego filmik")},
                            null);

                // Shows an arrow pointing at a screen point, or moves the arrow already stored
                // under the given variable, which is created or updated.
                case ShowArrowElement:
                    return new HelpItem("Pokazanie/przesunięcie strzałki", "Pokazanie strzałki, która ma pokazywać konkretny punkt ekranu. Jeśli do podanej zmiennej jest już przypisana strzałka, zostanie ona przesunięta.",
                            new Parameters[]{
                                    new Parameters("Nazwa zmiennej strzałki", variableName(), "Nazwa zmienej strzałki. Zmienna ta zostanie zmodyfikowana lub utworzona"),
                                    new Parameters("Punkt wskazywany przez strzałkę", pointExpression(), "Pozycja na ekranie, która ma być wskazywana przez strzałkę")},
                            null);

                // Hides the arrow stored under the variable, the same name that ShowArrowElement
                // wrote.
                case HideArrowElement:
                    return new HelpItem("Ukrycie strzałki", "Ukrycie strzałki zapisanej pod podaną zmienną.",
                            new Parameters[]{
                                    new Parameters("Nazwa zmiennej strzałki", variableName(), "Nazwa zmiennej strzałkowej")},
                            null);

                // Searches a Swing parent object for a child component, walking the component tree
                // layer by layer along a stored pattern, and stores the match under the given
                // name.
                case FindJavaObject:
                    return new HelpItem("Znalezienie obiektu UI Java", "Na podanym obiekcie nadrzędnym interface'u użytkownika zostanie wyszukany element interface'u. Obiekt ten zostanie wyszukany zgodnie z zapisanym wzorcem - przechodząc warstwa po warstwie.",
                            new Parameters[]{
                                    new Parameters("Nazwa zmiennej wyniku", stringExpression(), "Nazwa zmiennej pod jaką ma zostać zapisany znaleziony obiekt"),
                                    new Parameters("Nadrzędny obiekt UI", objectExpression(), "Wskaźnik do obiektu Java (Swing) - obiektu UI na którym ma zostać wykonane wyszukanie")
                            },
                            null);

                // Calls a Java method by name on an object with an array of arguments and stores
                // the returned object. Menu group 15 states that this support needs the program
                // and the target application included as libraries of one another.
                case CallJavaMethod:
                    return new HelpItem("Wywołanie funkcji Java", "Zostanie wywołana funkcja Java na podanym obiekcie i z podanymi argumentami. Zwrócona wartość zostanie zapisana do pamięci",
                            new Parameters[]{
                                    new Parameters("Nazwa funkcji", stringExpression(), "Nazwa funkcji, która ma zostać wywołana"),
                                    new Parameters("Argumenty", arrayExpression(), "Tablica argumentów podanych funkcji"),
                                    new Parameters("Obiekt", stringExpression(), "Obiekt na którym zostanie wywołana funkcja"),
                                    new Parameters("Nazwa zmiennej wyniku", stringExpression(), "Nazwa zmiennej pod jaką zostanie zapisany zwrócony przez funkcję obiekt")
                            },
                            null);

                // Opens a document given by a local or remote URI with the default browser or the
                // program associated with the file's extension.
                case OpenWebCommand:
                    return new HelpItem("Otworzenie pliku dokumentu", "Otwarcie pliku zawierającego dokument bądź inny materiał plikowy. Plik zostanie otwarty przez domyślną przeglądarkę lub przez program przypisany domyślnie rozszerzeniu podanego pliku",
                            new Parameters[]{
                                    new Parameters("URI pliku", stringExpression(), "Ścieżka pliku (lokalnego bądź zdalnego)")},
                            null);

                // Releases the resources in use and exits the program; there are no Parameters or
                // Subprocedures.
                case closeLordui:
                    return new HelpItem("Zamknięcie Lordui", "Zostaną zwolnione wszystkie zasoby używane przez Lordui. Program zostanie zamknięty.",
                            null,
                            null);

                // The return-type description appends the inherited getTypeList() after a newline,
                // so the list of type names follows whatever that method produces. An empty return
                // type means no return value, and the argument list has a literal caption and, per
                // the text, accepts the same types.
                case createProcedure:
                    return new HelpItem("Tworzenie procedury", "Stworzenie nowej, pustej procedury Lordui. Jeśli procedura o podanej ścieżce nie istnieje, zostanie rzucony wyjątek.",
                            new Parameters[]{
                                    new Parameters("Nazwa procedury", stringExpression(), "Pełna nazwa procedury (łącznie ze ścieżką pakietów)"),
                                    new Parameters("Typ zwracanej wartości", stringExpression(), "Pozostaw pusty, jeśli procedura ma nie zwracać wartości. Możliwe typy:\n" + getTypeList()),
                                    new Parameters("Argumenty", "Dynamiczna lista argumentów procedury", "Argumenty procedury. Lista możliwych typów aragumentów jest taka sama jak lista typów zwracanych wartości")},
                            null);

                // Takes the full procedure path including packages; the text says a missing
                // procedure raises an exception.
                case removeProcedure:
                    return new HelpItem("Usunięcie procedury", "Usuwa procedurę o podanej ścieżce (uwzględniając nazwy pakietów). Jeśli procedura o podanej ścieżce nie istnieje, zostanie rzucony wyjątek.",
                            new Parameters[]{
                                    new Parameters("Nazwa procedury", stringExpression(), "Pełna nazwa procedury (łącznie ze ścieżką pakietów)")},
                            null);

                // Inserts a command defined as XML into a procedure at a zero-based position, with
                // -1 appending it at the end; for a procedure of 3 commands, 0 puts the new one
                // first and -1 after the third. The XML form can be seen by exporting a project or
                // copying elements to the clipboard.
                case addElementToProcedure:
                    return new HelpItem("Tworzenie komendy", "Dodaje nową komendę do procedury",
                            new Parameters[]{
                                    new Parameters("Nazwa procedury", stringExpression(), "Pełna nazwa procedury (łącznie ze ścieżką pakietów)"),
                                    new Parameters("Definicja w formacie XML", stringExpression(), "Definicja komendy w formacie XML. Definicje obiektów w formie XML możesz zobaczyć eksportując projekt w fomacie XML lub kopiując poszczególne elementy do schowka systemowego i wklejając do notatnika"),
                                    new Parameters("Pozycja", integerExpression(), "Numer pozycji (licząc od zera) na której wstawić nowy obiekt. Dla wartości -1 dokleja komendę na koniec procedury.")},
                            null);

                // Removes the command at an index from 0 to count - 1, so for 4 commands the valid
                // indexes are 0 to 3. The text says an index outside that range does nothing,
                // while a missing procedure raises an exception.
                case removeElementFromProcedure:
                    return new HelpItem("Usunięcie komendy", "Usuwa komendę procedury. Jeśli procedura o podanej ścieżce nie istnieje, zostanie rzucony wyjątek. Jeśli procedura nie ma komendy o podanym numerze, nic nie zostanie wykonane.",
                            new Parameters[]{
                                    new Parameters("Nazwa procedury", stringExpression(), "Pełna nazwa procedury (łącznie ze ścieżką pakietów)"),
                                    new Parameters("Numer komendy", integerExpression(), "Numer komendy procedury (pomiędzy 0, a ilość komend-1)")},
                            null);

                // Sends a text message to a host name or IP address and a port; a failed send is
                // documented to raise an exception.
                case printToSocket:
                    return new HelpItem("Wyślij wiadomość na port", "Wysyła wiadomość na podany port odbiorcy. Jeśli wysłanie wiadomości się nie powiedzie, zostanie rzucony wyjątek.",
                            new Parameters[]{
                                    new Parameters("Host", stringExpression(), "Docelowa nazwa maszyny (ip/nazwa)"),
                                    new Parameters("Port", integerExpression(), "Numer portu"),
                                    new Parameters("Wiadomość", stringExpression(), "Wiadomość do wysłania")},
                            null);

                // Writes a value into an array variable, creating a new array if the variable
                // holds nothing. Per the options, for [a, b, c] and index 1, setting x gives [a,
                // x, c], inserting x gives [a, x, b, c] by shifting later elements, and appending
                // ignores the index and gives [a, b, c, x].
                case AddToArray:
                    return new HelpItem("Dodaj do tablicy", "Wstawia wartość do tablicy.",
                            new Parameters[]{
                                    new Parameters("Nazwa zmiennej", variableName(), "Nazwa zmiennej tablicy. Jeśli pod podaną zmienną nie ma obiektu, zostanie stworzona nowa tablica"),
                                    new Parameters("Typ wstawienia", options(), "Jest kilka możliwości wstawienia wartości:\n" +
                                            "\\begin{enumerate}\n" +
                                            "\\item Ustaw wartość (żadne przesunięcie nie zostanie wykonane). Jeśli pod podanym indeksem znajduje się już jakiś obiekt, zostanie on nadpisany,\n" +
                                            "\\item Wstaw wartość - wszystkie elementy od podanego indeksu zostaną przesunięte o jedną pozycję dalej,\n" +
                                            "\\item Wstaw na koniec - skrót syntaktyczny do ,,wstaw wartości'' (przy tej opcji indeks nie jest brany pod uwagę).\n" +
                                            "\\end{enumerate}"),
                                    new Parameters("Indeks", integerExpression(), "Indeks pod którym ma zostać wstawiona wartość"),
                                    new Parameters("Wstawiana wartość", objectExpression(), "Wartość do wstawienia do tablicy")
                            },
                            null);


                // Name and arguments are both computed at run time. The description says only one
                // thread is active at a time, so a procedure started in a new thread begins only
                // when the current thread ends or sleeps with Sleep's thread-switch option on. The
                // separate-thread checkbox text is the same as in ProcedureElement.
                case CallProcedureDynamic:
                    return new HelpItem("Dynamiczne wywołanie procedury", "Zostanie uruchomiona podprocedura. Należy podać jej nazwę oraz listę argumentów. Oba pola są dynamicznie obliczane w czasie działania procesów. Dostępna jest opcja uruchomienia procedury w nowym wątku (w jednym momencie tylko jeden wątek jest aktywny). Jeśli procedura ma zostać uruchomiona w nowym wątku, rozpocznie wykonywanie dopiero gdy aktualny wątek zakończydziałanie lub wykona spanie z opcją ,,Możliwości zmiany wątku''.",
                            new Parameters[]{
                                    new Parameters("Nazwa wywołanej procedury", stringExpression(), "Nazwa zmiennej tablicy. Jeśli pod podaną zmienną nie ma obiektu, zostanie stworzona nowa tablica"),
                                    new Parameters("Argumenty procedury", arrayExpression(), "Tablica z argumentami wywoałania procedury"),
                                    new Parameters("Uruchom w oddzielnym wątku", checkbox(), "Czy procedura powinna zostać w oddzielnym wątku - procedura będzie kontynuowała działania równolegle z działaniem procesu uruchomionego w tle")},
                            null);


                // Shows a short message with buttons and stores the user's choice in the result
                // variable.
                case ChooseButtonMsg:
                    return new HelpItem("Wybór guzika", "Zostanie pokazana krótka wiadomość tekstowa oraz zdefiniowane przyciski. Każdemu przyciskowi należy zaimplementować odpowiadającą mu procedurę.",
                            new Parameters[]{
                                    new Parameters("Pokazany tekst", stringExpression(), "Tekst do pokazania"),
                                    new Parameters("Nazwa zmiennej wyniku", variableName(), "Nazwa zmiennej pod jaką zostanie zachowany wynik wskazany przez użytkownika")},
                            null);

                // Sleeps the given milliseconds; with the thread-switch flag on, another procedure
                // may resume during the sleep, which is the condition CallProcedureDynamic depends
                // on. The \\label gives this entry the name sec:Spanie for cross-references.
                case Sleep:
                    return new HelpItem("Spanie", "\\label{sec:Spanie}\nSpanie czyli czekanie/zawieszenie wykonywania procedury",
                            new Parameters[]{
                                    new Parameters("Długość spania", integerExpression(), "Długość spanie wyrażona w milisekundach"),
                                    new Parameters("Pozwól na zmianę wątku", checkbox(), "Czy w trakcie spania inna procedura może wznowić działanie")},
                            null);

                // Creates a tray icon and keeps it in a variable, scaling the image to the icon
                // size; the tray entries below address that icon through the same variable name.
                case TrayIconOn:
                    return new HelpItem("Pokaż ikonkę paska start", "Pokazuje ikonkę na pasku start.",
                            new Parameters[]{
                                    new Parameters("Nazwa zmiennej", variableName(), "Zmienna pod jaką zostanie zachowana ikonka paska start"),
                                    new Parameters("Wyrażenie ikonki", imageExpression(), "Obrazek do umieszczenai na ikonce. Obrazek zostanie przeskalowany aby dostosować do rozmiaru ikonki")},
                            null);

                // Adds a menu item to the tray icon's menu; choosing it runs itemAction on the
                // named player.
                case TrayIconAddMenuElement:
                    return new HelpItem("Nowy element menu ikonki paska start", "Stworzenie nowego elementu menu dostępnego po kliknięciu na ikonce paska start.",
                            new Parameters[]{
                                    new Parameters("Nazwa zmiennej", variableName(), "Nazwa zmiennej z ikonką paska start"),
                                    new Parameters("Napis pozycji", stringExpression(), "Napis do pokazania użytkownikowi"),
                                    new Parameters("Nazwa odtwarzacza", stringExpression(), "Nazwa odtwarzacza, na którym zostanie uruchomiona procedura")},
                            new Subprocedures[]{
                                    new Subprocedures("itemAction", "Akcja wykonana przy wybraniu pozycji")});

                // Shows a message with a header and a body as a hint next to the tray icon.
                case TrayIconShowMessage:
                    return new HelpItem("Wiadomość ikonki paska start", "Pokazuje wiadomość w formie podpowiedź przy ikonce paska start.",
                            new Parameters[]{
                                    new Parameters("Nazwa zmiennej", variableName(), "Nazwa zmiennej ikonki paska start, przy której ma zostać pokazana podpowiedź"),
                                    new Parameters("Nagłówek wiadomości", stringExpression(), "Nagłówek wiadomości"),
                                    new Parameters("Treść wiadomości", stringExpression(), "Treść wiadomości")},
                            null);

                // Hides the tray icon kept under the given variable.
                case TrayIconOff:
                    return new HelpItem("Ukryj ikonkę paska start", "Ukrywa wybraną ikonkę paska start.",
                            new Parameters[]{
                                    new Parameters("Nazwa zmiennej", variableName(), "Nazwa zmiennej ikonki, która ma zostać ukryta")},
                            null);

                // Replaces the image shown on the tray icon, scaled to the icon size.
                case TrayIconChangeIcon:
                    return new HelpItem("Zmień obrazek ikonki paska start", "Zmienia wyświetlaną ikonkę.",
                            new Parameters[]{
                                    new Parameters("Nazwa zmiennej", variableName(), "Nazwa zmiennej ikonki paska start"),
                                    new Parameters("Wyrażenie ikonki", stringExpression(), "Obrazek do wyświetlenia na ikonce paska start (zostanie przeskalowane, aby dostosować do rozmiaru ikonki")},
                            null);

                // Opens a file chooser and stores the chosen file name in the given variable.
                case SelectFile:
                    return new HelpItem("Wybór pliku", "Zostanie pokazane okno wyboru pliku. Nazwa pliku zostanie zapisana do podanej zmiennej.",
                            new Parameters[]{
                                    new Parameters("Wyrażenie", variableName(), "Nazwa zmiennej pod jaką ma zostać zapisana nazwa pliku")},
                            null);

                // Adds a highlighted, clickable area to a named screen blockade, with OnClick run
                // on the named player; the text advises calling it before the blockade is shown to
                // avoid flicker. ScreenBlockadeOnOff shows or hides the blockade, and
                // RemoveBlockingListener clears all its areas, after which new ones have to be
                // added.
                case ScreenBlockadeProcedure:
                    return new HelpItem("Prośba użytkownika o kliknięcie", "Komendę należy wywoływać przed pokazaniem blokady, aby uniknąć zbędnego migania prostokątami na ekranie. Komenda dodaje obszar na blokadzie, w który użytkownik powinien kliknąć myszką. Akcję wykonywaną po kliknięciu należy zaimplementować w podprocedurze komendy.",
                            new Parameters[]{
                                    new Parameters("Obszar kliknięcia użytkownika", areaExpression(), "Obszar, który zostanie podświetlony na ekranie. Użytkownik będzie mógł go wskazać kliknięciem myszy"),
                                    new Parameters("Nazwa blokady", stringExpression(), "Nazwa zmiennej z blokadą na której dodać obszar do kliknięcia"),
                                    new Parameters("Nazwa odtwarzacza", stringExpression(), "Nazwa odtwarzacza, na którym uruchomić procedurę przy kliknięciu użytkownika")},
                            new Subprocedures[]{
                                    new Subprocedures("OnClick", "Procedura uruchomiona po wskazaniu obszaru")});

                // Shows or hides the named blockade depending on the checkbox.
                case ScreenBlockadeOnOff:
                    return new HelpItem("Obsługa blokady ekranu", "Włączenie/wyłączenie blokady ekranu.",
                            new Parameters[]{
                                    new Parameters("Włącz/wyłącz", checkbox(), "Czy blokada ma zostać włączona czy wyłączona"),
                                    new Parameters("Nazwa blokady", stringExpression(), "Nazwa zmiennej z blokadą")},
                            null);

                // Clears every click request from the named blockade, whether it is shown or not.
                case RemoveBlockingListener:
                    return new HelpItem("Usunięcie akcji użytkownika", "Usunięcie wszystkich aktualnie zdefiniowanych {\\it ,,Próśb użytkownika o kliknięcie''}. Po wywołaniu tej komendy blokada (niezależnie czy jest pokazana czy nie) powinna być pusta. Należy więc zdefiniować po niej nowe obszary kliknięcia.",
                            new Parameters[]{
                                    new Parameters("Nazwa blokady", stringExpression(), "Nazwa blokady z której należy usunąć obszary do kliknięcia")},
                            null);

                // Connects to a database through a driver class given by full name, a protocol, a
                // server address and a database name, and stores the connection in a variable.
                // Extra settings such as user and password go into connection properties whose key
                // names depend on the database; SQLQuery and SQLDisconnect then take that
                // connection.
                case SQLConnect:
                    return new HelpItem("Połączenie do Bazy Danych", "Nawiązanie połączenia do bazy danych. Aby móc się połączyć do bazy danych należy do programu dołączyć odpowiedni sterownik bazy danych. Wszelkie niestandardowe ustawienia połączenia należy ustawić używając właściwości połączenia. Wartości domyslne podane są dla sterownika bazy danych Postgres. Przykładowe wartości kluczy (jak np. \"user\" czy \"password\") mogą różnić się w zależności od użytej bazy danych.",
                            new Parameters[]{
                                    new Parameters("Nazwa zmiennej wyniku", stringExpression(), "Nazwa zmiennej pod jaką zostanie zapisane połączenie"),
                                    new Parameters("Sterownik", stringExpression(), "Nazwa sterownika (pełna ścieżka do klasy sterownika)"),
                                    new Parameters("Protokół", stringExpression(), "Protokół komunikacji z bazą danych"),
                                    new Parameters("Adres serwera", stringExpression(), "Adres URL serwera"),
                                    new Parameters("Nazwa bazy danych", stringExpression(), "Nazwa bazy danych")},
                            null);

                // Closes the database connection held in the given variable.
                case SQLDisconnect:
                    return new HelpItem("Rozłączenie Bazy Danych", "Zamknięcie połączenia do bazy dancyh.",
                            new Parameters[]{
                                    new Parameters("Nazwa zmiennej połączenia", objectExpression(), "Nazwa zmiennej, pod którą znajduje się połączenie do bazy danych")},
                            null);

                // Runs a statement such as select, update, truncate or drop on a connection and
                // stores the result as a two-dimensional array, an array of one-dimensional
                // arrays.
                case SQLQuery:
                    return new HelpItem("Operacja bazodanowa", "Wykonanie operacji bazodanowej (np. takich komend jak select, update, truncate czy drop).",
                            new Parameters[]{
                                    new Parameters("Połączenie bazodanowe", objectExpression(), "Połączenia, które ma zostać użyte do wykonania operacji"),
                                    new Parameters("Operacja (komenda)", stringExpression(), "Pełna komenda do wykonania na bazie danych"),
                                    new Parameters("Nazwa zmiennej wynikowej", stringExpression(), "Nazwa zmiennej, pod którą ma zostać zapisany wynik operacji - dwuwymiarowa tablica (jednowymiarowa tablica jednowymiarowych tablic)"),},
                            null);

                // Copies a file or, recursively, a directory. The array initializers here and in
                // SQLQuery, DeleteFile and CaptionSearch end with a trailing comma, which Java
                // accepts, so entries can be appended without touching the previous line.
                case CopyFile:
                    return new HelpItem("Kopiuj plik(i)", "Kopiuje wybrany plik lub katalog (rekurencyjnie)",
                            new Parameters[]{
                                    new Parameters("Ścieżka pliku źródłowego", stringExpression(), "Nazwa pliku/katalogu źródłowego"),
                                    new Parameters("Ścieżka pliku docelowego", stringExpression(), "Nazwa pliku/katalogu docelowego"),},
                            null);

                // Deletes the file or directory at the given path.
                case DeleteFile:
                    return new HelpItem("Usuń pliki(i)", "Usunięcie pliku lub katalogu.",
                            new Parameters[]{
                                    new Parameters("Ścieżka pliku", stringExpression(), "Nazwa (ścieżka) pliku/katalogu do usunięcia"),},
                            null);

                // Appends the given text as an entry to the log.
                case Log:
                    return new HelpItem("Logowanie", "Dopisanie wpisu do logu.",
                            new Parameters[]{
                                    new Parameters("Logowana wartość", stringExpression(), "Tekst do wpisania do logu")},
                            null);

                // Finds text on screen as an image, looking for pixels of the given HTML color
                // laid out as that text in the given font, size and style; a large patch of that
                // color can be taken for text, and any blurring of glyphs defeats the search.
                // Style is 0 for the default or the result of BOLD() for bold, and the result
                // variable gets the coordinate of the match.
                case CaptionSearch:
                    return new HelpItem("Szukanie napisu", "Zostanie wyszukany na ekranie napis. Należy wybrać czcionkę, kolor, tekst napisu oraz nazwę zmiennej do zapisania wyniku." +
                            " Napis wyszukiwany jest w formie obrazka - komenda wyszukuje zbiór pixeli, która układa się na napis. Jeśli na ekranie znajduje się np. duża plama o podanym kolorze, " +
                            "może ona zostać uznana za napis. Wyszukiwanie napisu nie będzie działało, przy jakimkolwiek rozmyciu obrazu - patrz Microsoft Cleartype.",
                            new Parameters[]{
                                    new Parameters("Szukany tekst", stringExpression(), "Tekst do wyszukania"),
                                    new Parameters("Nazwa czcionki", stringExpression(), "Nazwa czcionki szukanego tekstu"),
                                    new Parameters("Rozmiar czcionki", integerExpression(), "Rozmiar czcionki wykrywanego tekstu"),
                                    new Parameters("Styl czcionki", integerExpression(), "0 dla domyślnego stylu lub funkcja BOLD() dla tekstu pogrubionego"),
                                    new Parameters("Nazwa zmiennej wyniku", variableName(), "Nazwa zmiennej pod którą ma zostać zapisana współrzędna znalezionego tekstu"),
                                    new Parameters("Kolor w formacie htmlowym", stringExpression(), "Kolor w formacie HTMLowym. Rozpoznawany tekst musi być w całości zapisany podanym kolorem."),
                            },
                            null);

                // Shows the image in a popup window.
                case ShowImage:
                    return new HelpItem("Pokazanie obrazu", "Pokaże obrazek w wyskakującym okienku.",
                            new Parameters[]{
                                    new Parameters("Wyrażenie obrazka", imageExpression(), "Obrazek do pokazania użytkownikowi")},
                            null);

                // Moves the cursor in circles of the given radius around a point for the given
                // number of milliseconds.
                case MousePointOut:
                    return new HelpItem("Wskaż kursorem", "Kursor myszki wskaże wybrany punkt ekranu poprzez zakreślanie okręgów wokół niego.",
                            new Parameters[]{
                                    new Parameters("Wskazany punkt", pointExpression(), "Kursor będzie się poruszał wokół tego punktu"),
                                    new Parameters("Promień okręgu", stringExpression(), "Promień z jakim będzie się poruszał kursor"),
                                    new Parameters("Długość wskazywania", integerExpression(), "Czas (w milisekundach), jaki będzie wskazywany wybrany punkt")},
                            null);

                // Uses the same three naming options as ScreenShot; the name parameter is the
                // default offered to the user or the exact target name, depending on the chosen
                // option.
                case SaveImageToFile:
                    return new HelpItem("Zapisanie obrazu do pliku", "Zapisanie obrazku z pamięci do pliku",
                            new Parameters[]{
                                    new Parameters("Wybór nazwy pliku", options(), "dostępne są trzy możliwości:\n" +
                                            "\\begin{enumerate}\n" +
                                            "\\item Nazwa pliku podana dokładnie - obrazek zostanie zapisany pod podaną nazwą także wtedy, gdy plik o tej nazwie już istnieje.\n" +
                                            "\\item Zapytaj się o nazwę pliku - Użytkownik zostanie zapytany o nazwę pliku podczas odtwarzania elementu,\n" +
                                            "\\item Dołącz sufix czyniąc nazwę pliku oryginalną - obrazek zostanie zapisany pod podaną nazwą, jednak do nazwy pliku zostanie dołączony sufix, by ucznić nazwę pliku unikalną\n" +
                                            "\\end{enumerate}"),
                                    new Parameters("Domyślna nazwa pliku", stringExpression(), "domyślna nazwa pliku lub nazwa pliku docelowego pod jakim zostanie zapisany obrazek"),
                                    new Parameters("Wyrażenie obrazka", imageExpression(), "obrazek, który ma zostać zapisany po podanym plikiem")},
                            null);

                // Reads a single line of text in the given area, font, size, style and HTML color.
                // The text says the recognizer uses no heuristics, so any stray pixel of that
                // color in the area, text reaching past the area or blurred glyphs break it, while
                // with all conditions met it is fully accurate.
                case simpleOCR:
                    return new HelpItem("OCR - Rozpoznanie napisu", "Należy podać obszar poszukiwań, czcionkę, kolor oraz zmienną, pod którą ma zostać zapisany wynik. " +
                            "W zadanym obszarze nie może znajdować się żaden szum (pixel o zadanym kolorze nie będący napisem), gdyż zaimplementowany OCR nie posiada żadnych metod heurystycznych." +
                            " Dzięki temu jednak przy spełnieniu wszystkich warunków, wykazuje się on 100% skutecznością. OCR nie będzie działało, przy jakimkolwiek rozmyciu obrazu (patrz Microsoft Cleartype)."
                            , new Parameters[]{
                            new Parameters("Obszar poszukiwań", areaExpression(), "Obszar, na którym zostanie dokonanie odczytania tekstu. Może na nim się znajdować tylko pojedyncza linia tekstu. Tekst nie może wystawać poza ten obszar"),
                            new Parameters("Nazwa czcionki", stringExpression(), "Nazwa czcionki wykrywanego tekstu"),
                            new Parameters("Rozmiar czcionki", integerExpression(), "Rozmiar czcionki wykrywanego tekstu"),
                            new Parameters("Styl czcionki", integerExpression(), "0 dla domyślnego stylu lub funkcja BOLD() dla tekstu pogrubionego"),
                            new Parameters("Nazwa zmiennej wyniku", variableName(), "Nazwa zmiennej pod którą ma zostać zapisany wykryty tekst"),
                            new Parameters("Kolor w formacie htmlowym", stringExpression(), "Kolor w formacie HTMLowym. Rozpoznawany tekst musi być w całości zapisany podanym kolorem. Dodatkowo na pokazanym obszarze nie może się znajdować żaden dodatkowy pixel o zadanym kolorze")},
                            null);

                // Activates the given window; per the text, nothing happens if no such window
                // exists.
                case ActivateWindow:
                    return new HelpItem("Aktywacja okna", "Aktywuje podane okno. Gdy takie okno nie istnieje, nie wykona się żadna operacja.",
                            new Parameters[]{
                                    new Parameters("Okno do aktywowania", objectExpression(), "Okno, które ma zostać aktywowane")},
                            null);

                // Shows a short text message to the user.
                case OKMessage:
                    return new HelpItem("Wiadomość tekstowa", "Krótka wiadomość tekstowa.",
                            new Parameters[]{
                                    new Parameters("Wiadomość", stringExpression(), "Tekst do pokazania")},
                            null);

                // The description embeds, in a LaTeX verbatim block, the skeleton that user code
                // must follow: a class LorduiDynamicClass extending DynamicClassPrototype with
                // run(Memory state). Verbatim prints its content literally, so the "\t" escapes
                // come out as tab characters and the sample's imports have to name the real
                // packages. Compiling needs a JDK 1.6 or later with the system path pointing to
                // it.
                case JavaDynamicCode:
                    return new HelpItem("Kod Java", "Kod Java to zdefiniowany przez użytkownika kod Java. Jest on podany jako przeciążona klasa. Dlatego też każdy taki element musi być oparty o poniższy szkielet:\n" +
                            "\\begin{verbatim}\n" +
                            "import ktm.lordui.nativeOperations.dynamicJavaCode.DynamicClassPrototype;\n" +
                            "import ktm.lordui.data.Memory;\n" +
                            "\n" +
                            "public class LorduiDynamicClass extends DynamicClassPrototype {\n" +
                            "\tpublic void run(Memory state) {\n" +
                            "\t}\n" +
                            "}\n" +
                            "\\end{verbatim}\n" +
                            "Aby móc skompilować kod, należy mieć zainstalowane Java JDK 1.6 lub nowsze. Należy także mieć poprawnie ustawione ścieżki systemowe m.in. do zmiennej Path (wskazującej na katalog z JDK).",
                            new Parameters[]{
                                    new Parameters("Kod Java", string(), "Kod w Języku Java")},
                            null);

                // Ends the current procedure and returns the value, which the text says should
                // match the return type in the procedure header.
                case ReturnValue:
                    return new HelpItem("Return", "Komeda przerywa wykonywanie aktualnej procedury i zwraca podaną wartość. Zwracana wartość powinna być zgodna z typem podanym w nagłówku procedury",
                            new Parameters[]{
                                    new Parameters("Zwracana wartość", objectExpression(), "Wartość zwracana przez funkcję")},
                            null);

                // Draws the first image into the given area of the third; the Parameters go source
                // image, target area, destination image.
                case drawImageOnImage:
                    return new HelpItem("Rysuj obrazek na obrazku", "Rysuje obrazek na obrazku.",
                            new Parameters[]{
                                    new Parameters("Obraz do narysowania", imageExpression(), "Obrazek który zostanie narysowany"),
                                    new Parameters("Obszar", areaExpression(), "Obszar obrazka docelowego, gdzie zostanie narysowany obrazek"),
                                    new Parameters("Obraz", imageExpression(), "Obrazek na którym zostanie narysowany drugi obrazek")},
                            null);

                // Moves and resizes a window to occupy the given area.
                case resizeWindow:
                    return new HelpItem("Zmień rozmiar okna", "Przesunięcie oraz zmiana rozmiaru okna",
                            new Parameters[]{
                                    new Parameters("Okno", objectExpression(), "Wskaźnik do okna, które ma zostać przesunięte"),
                                    new Parameters("Obszar", areaExpression(), "Obszar, który okno ma zajmować po przesunięciu")},
                            null);

                // Paints one pixel of the image in the given variable; the color can be produced
                // with color(r,g,b), as the text suggests.
                case setPixel:
                    return new HelpItem("Ustaw kolor pixela", "Zamalowuje wybrany pixel wybranym kolorem.",
                            new Parameters[]{
                                    new Parameters("Współrzędne pixela", pointExpression(), "współrzędne pixela"),
                                    new Parameters("Kolor", colorExpression(), "kolor jaki ma zostać użyty do zamalowania pixela (aby uzyskać wartość koloru można użyć funkcji color(r,g,b))"),
                                    new Parameters("Nazwa obrazka", variableName(), "zmienna obrazka, na którym ma zostać zamalowany pixel")},
                            null);

                // Paints a rectangle on the image in the given variable with the given color.
                case fillArea:
                    return new HelpItem("Zamaluj prostokąt", "Maluje prostokąt.",
                            new Parameters[]{
                                    new Parameters("Współrzędne obszaru", pointExpression(), "współrzędne obszaru do zamalowania"),
                                    new Parameters("Kolor", colorExpression(), "kolor jaki ma zostać użyty do zamalowania pixela (aby uzyskać wartość koloru można użyć funkcji color(r,g,b))"),
                                    new Parameters("Nazwa obrazka", variableName(), "zmienna obrazka, na którym ma zostać namalowany prostokąt")},
                            null);

                // Constants without a case, including any added to DataElementType later, get no
                // help entry.
                default:
                    return null;
            }
        else
            switch (itemID) {
                // ID -1 describes a shortcut for clicking an image, built from other elements: the
                // developer marks and names the pattern while creating it. By default a found
                // image is clicked at its center and a missing one stops all procedures, and an
                // optional error message can be inserted into notFound.
                case -1:
                    return new HelpItem("Kliknięcie obrazka", "To jest skrót do operacji wyszukiwania obrazka na ekranie. Podczas tworzenia tego elementu programista zostanie poproszony o zaznaczenie na ekranie obrazka do wyszukania oraz podania jego nazwy. Obrazek zostanie zapisany jako wzorzec do wyszukania na ekranie." +
                            " Jeśli będzie zaznaczona opcja ,,Dodaj komunikat błedu gdy obrazek nie zostanie znaleziony'', do podprocedury ,,notFound'' zostanie wstawiona dodatkowo komenda pokazywania informacji o błędzie. " +
                            "Domyślnie gdy obrazek zostanie znaleziony, zostanie wykonane kliknięcie w centralnym jego punkcie, zaś gdy nie zostanie znalezione, zostanie zatrzymane wykonywanie wszystkich procedur.", null, null);

                // Negative IDs other than -1 have no entry.
                default:
                    return null;
            }
    }

    /**
     * Returns the title, and for most groups a description, of the command menu group with the
     * given ID from 0 to 18; any other ID, negative ones included, leaves the switch without a
     * match and gets null.
     */
    public MenuItem getMenuItem(int menuID) {
        // Every case returns, so nothing falls through; without a default branch, unmatched IDs
        // reach the return after the switch.
        switch (menuID) {
            // Groups 0 and 1 use the one-argument MenuItem constructor, while groups 3, 7 and 11
            // pass an explicit null description through the two-argument one.
            case 0:
                return new MenuItem("Urządzenia wejścia (operacje myszy i klawiatury)");
            case 1:
                return new MenuItem("Dźwięk");
            // The OS command group's description names file copying as an example, matching
            // CopyFile and DeleteFile among the help entries.
            case 2:
                return new MenuItem("Komenda SO", "Wywołania komend systemu operacyjnego tj. kopiowanie pliku");
            case 3:
                return new MenuItem("Strzałki", null);
            // The blockade is described as a transparent window over the whole screen that the
            // user can dismiss at any time with Escape, which the blockade commands above rely on.
            case 4:
                return new MenuItem("Kliknięcie użytkownika", "Blokada ekranu realizowana jest przy pomocy przezroczystego okna, które wyświetlone zostanie na całym ekranie. Blokadę tą można wyłączyć w dowolnym momencie naciskająć {\\it Escape}, o czym wyświetlana jest odpowiednia informacja.");
            // Tray icons are described as the icons next to the clock, the group holding the
            // TrayIcon entries above.
            case 5:
                return new MenuItem("Ikonki paska start", "Ikonki pasku start (tzw. Tray Icons) to ikonki na pasku start, położone obok zegarka. LordUI umożliwia pokazanie własnych ikonek oraz powiadomień ikonek. Dostępne są następujące operacje na ikonkach paska start.");
            case 6:
                return new MenuItem("Komunikaty", "Wyskoczy okienko (tzw. popup message) z komunikacją do użytkownika.");
            case 7:
                return new MenuItem("Obsługa obrazu", null);
            case 8:
                return new MenuItem("Lordui meta-elementy", "Za pomocą meta-poleceń można kontrolować odtwarzanie procedur lordui.");
            case 9:
                return new MenuItem("Polecenia standardowe", "Klasyczne polecenia języka programowania takie jak warunek ,,if'', pentle, przypisanie zmiennej czy spanie.");
            // Shortcuts are described as templates built from other elements, the same idea as the
            // help entry for ID -1.
            case 10:
                return new MenuItem("Skróty", "Skróty to elementy, które mogą zostać zbudowane z pozostałych elementów, jednak ze względu na częste zastosowanie zostały przygotowane jako szablony.");
            case 11:
                return new MenuItem("Pozostałe", null);
            case 12:
                return new MenuItem("Rozszerzenia", "Do Lordui można implementować własne komendy. Dzięki temu Lordui może m.in. zostać użyte jako biblioteka przy programie zewnętrznym.");
            case 13:
                return new MenuItem("Rysowanie", "Poniższe komendy służą do rysowania prostych kształtów na obrazkach");
            case 14:
                return new MenuItem("Baza danych", "Za pomocą połączeń bazodanowych można połączyć się z bazą danych oraz wykonywać na niej operacje. Aby skorzystać z tej funkcjonalności należy dodać do bibliotek sterowniki Java określonej bazy.");
            case 15:
                return new MenuItem("Wsparcie obiektów Java", "Dzięki wsparciu obiektów Java można lepiej kontrolować aplikacje Java. Wymagane jest jednak załączenie Lordui jako biblioteki aplikacji (lub przeciwnie - aplikacji jako biblioteki Lordui).");
            // This group's description repeats the XML hint from addElementToProcedure about
            // exporting a project or copying elements to the clipboard.
            case 16:
                return new MenuItem("Tworzenie obiektów lordui", "Zestaw elementów pozwalających dynamicznie modyfikować procedury Lordui. Twórz obiekty za pomocą ich definicji XML (Definicje obiektów w formie XML możesz zobaczyć eksportując projekt w fomacie XML lub kopiując poszczególne elementy do schowka systemowego i wklejając do notatnika)");
            case 17:
                return new MenuItem("Komunikacja", "Zestawa narzędzi do komunikowania się z bazami danych/serwerami/aplikacjami/...");
            // Group 18 alone takes its title from LangSupportEditor.SOUND_AND_VIDEO() instead of a
            // literal.
            case 18:
                return new MenuItem(LangSupportEditor.SOUND_AND_VIDEO(), "Narzędzia do nagrywania filmików i dźwięku");
        }

        // Reached for every ID that no case matches.
        return null;
    }
}
