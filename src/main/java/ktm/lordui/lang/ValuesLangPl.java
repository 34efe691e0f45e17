/*
 * Supplies Polish help texts for the scripting language's built-in fields, static functions,
 * object functions and their arguments, by overriding the lookup hooks of ValuesLang. Each method
 * switches on the definition's action ID and, for argument texts, also on the zero-based argument
 * position. Unmatched IDs or positions return null. Object function 13 also branches on the
 * declared return type, and static function 17 on how many argument names the definition carries.
 * The data-element menu text is taken from DataElementsHelpPL.
 */
package ktm.lordui.lang;

import ktm.lordui.grammatica.LorduiFieldDefinition;
import ktm.lordui.grammatica.LorduiFunctionDefinition;
import ktm.lordui.lang.dataElementsHelp.DataElementsHelpPL;

/**
 * Holds no fields, so every answer depends only on the definition and argument index passed in.
 */
public class ValuesLangPl extends ValuesLang {

    @Override
    protected String getStaticFunctionDescription(LorduiFieldDefinition field) {
        // The action ID alone selects the text describing a static function; IDs outside 1 to 28
        // reach default and yield null.
        switch (field.getActionID()){
        case 1: return "Współrzędne aktywnego okna (pozycja i rozmiar). Pozycja podana jest relatywnie do górnego lewego rogu głównego monitora.";
        case 2: return "Pozycja kursora myszki względem górnego lewego rogu głównego monitora";
        // ID 3 reads a variable whose name is given at run time; its argument text sits under the
        // same ID in the argument overload further down.
        case 3: return "Zwraca wartość zmiennej o zadanej nazwei (to jest dynamiczna alternatywa dla odwołania się do zmiennej po nazwie)";
        case 4: return "Tytuł aktywnego okna";
        case 5: return "Rysuje text na obrazku. Tło pozostaje przezroczyste";
        case 6: return "Tworzy nowy obiekt obrazka";
        case 7: return "Rozmiar całego obrazu (uwzględniając wszystkie wszystkie monitory i ich wzajemne położenie)";
        case 8: return "Stała zawierająca pogrubiony styl czcionki";
        case 9: return "Oblicza obszar na którym podane obrazki się różnią";
        case 10: return "Obszar całego obrazu uwzględniając wszystkie monitory. Współrzędne oznaczają lewy górny róg głównego monitora";
        case 11: return "Nowy obiekt zawierający część wspólną dwóch obszarów";
        case 12: return "Zdejmuje pierwszy element tablicy przesuwając wszystkie kolejne elementy o jeden w lewo. Zwracany jest zdjęty element.";
        case 13: return "Zdejume i zwraca ostatni element tablicy.";
        case 14: return "Zdejmuje i zwraca podany element tablicy. Kolejne elementy są przesunięte o jeden w lewo.";
        case 15: return "Zwraca wartość zapisaną w schowku systemowym: obrazek, liczbę, wartość logiczną lub napis";
        case 16: return "Wczytuje obrazek z podanego pliku lub adresu URL";
        case 17: return "Tworzy nowy obiekt koloru";
        case 18: return "Oblicza obszar podanego koloru - znajduje najdalej wysunięte pixele do góry, w dół, w prawo i lewo, połączone z wybranym pixelem";
        case 19: return "Zwraca kolor tła obrazka (kolor, którego jest najwięcej pixeli)";
        case 20: return "Wskaźnik do aktywnego okna";
        case 21: return "Wskaźnik do aktywnego okna Java lub Null, jeśli nie ma takiego okna";
        case 22: return "Wywołuje statyczną funkcję na podanej klasie. Zwraca zwróconą wartość lub null gry funkcja zwraca void";
        case 23: return "Wywołuje funkcję na podanym obiekcie. Zwraca zwróconą wartość lub null gdy funkcja zwraca void";
        case 24: return "Prawda, gdy istnieje zmienna o podanej nazwie";
        case 25: return "Wykonuje zdjęcie obrazu (tzw. screenshot)";
        case 26: return "Zwraca wskaźnik do jednego z okien (dowolnej aplikacji), którego tytuł rozpoczyna się od podanego napisu";
        case 27: return "Wartość zmiennej systemowej. Patrz wywołanie Java System.getProperty(String)";
        case 28: return "Zwraca true dla obiektów typu image image";
        default: return null;
    }
}

    @Override
    protected String getFieldDescription(LorduiFieldDefinition field) {

        // IDs 1 to 4 describe geometry in pixels and 5 to 7 colour components in the range 0 to
        // 255.
        switch (field.getActionID()){
        case 1: return "pozycja X obiektu w pixelach";
        case 2: return "pozycja y obiektu w pixelach";
        case 3: return "szerokość obiektu w pixelach";
        case 4: return "wysokość obiektu w pixelach";
        case 5: return "wartość czerwonej składowej koloru RGB (0-255)";
        case 6: return "wartość zielonej składowej koloru RGB (0-255)";
        case 7: return "wartość niebieskiej składowej koloru RGB (0-255)";
    }
    // Reached only when no case above matched, since each case returns directly.
    return null;
    }

    @Override
    protected String getObjectFunctionDescription(LorduiFieldDefinition field) {
        // Object-function IDs are numbered apart from static ones: here ID 3 is the array size,
        // while static ID 3 is the variable lookup.
        switch (field.getActionID()){
        case 1: return "Zwraca obiekt znajdujący się pod podanym indeksem w tablicy";
        // The text tells script writers to use the returned array, because it may or may not be
        // the same object as the one the call was made on.
        case 2: return "Wstawia obiekt do tablicy. Zwraca nową tablicę (nowa i stara tablica mogą lecz nie muszą być tymi samymi obiektami)";
        case 3: return "Rozmiar tablicy";
        case 4: return "Zwraca przycięty na początku i końcu napis - bez spacji, tabulatorów, znaków nowej linii";
        case 5: return "Zwraca nowy napis - podmienia podany ciąg znaków";
        case 6: return "Zwraca punkt (pozycję) zapisany w pozycjonowanym obrazku";
        case 7: return "Rozrywa napis według podanego ciągu znaków i zwraca poszczególne składowe w tablicy - zobacz funkcję Java'ową String:split dla bardziej szczegółowego opisu";
        case 8: return "Dostawia obiekt na koniec tablicy. Zwraca nową tablicę";
        case 9: return "Dostawia obiekt na początek tablicy. Pozostałe obiekty zostają przesunięte o jedną pozycję w prawo. Zwraca nową tablicę";
        case 10: return "Dostawia obiekt do tablicy. Obiekty od podanego indeksu wzwyć są przesunięte o jedną pozycję w prawo. Zwraca nową tablicę";
        case 11: return "Zwraca punkt zapisany w podanym obiekcie";
        case 12: return "Zwraca obszar zapisany w danym pozycjonowanym obrazku";
        case 13:
            // ID 13 covers both the plain-image and positioned-image variants, so the return type
            // picks the text; any other return type gives null.
            switch (field.getReturnType()){
            case Image: return "Podobrazek danego obrazka";
            // For example, a positioned image at (100, 50) asked for a sub-image at (10, 20)
            // reports position (110, 70), the sum this text describes.
            case PositionedImage: return "Pozycjonowany obrazek danego pozycjonowanego obrazka. Zwracana pozycja to suma współrzędnych w głównym obrazku oraz podanych współrzędnych";
            default: return null;
            }
        case 14: return "Pozycja (punkt - współrzędne lewego-górnego rogu) okna względem ekranu";
        case 15: return "Pozycja (punkt) - centralnego pixela okna względem lewego-górnego rogu ekranu.";
        case 16: return "Zwraca obiekt interface'u użytkownika, będący podobiektem podanego komponentu i zwracający odpowiednią wartość podanej funkcji";
        default: return null;
    }
    }

    @Override
    protected String getStaticFunctionDescription(LorduiFunctionDefinition function, int argumentNo) {
        // argumentNo counts from zero. IDs answered by a bare return, such as 3, 12 and 13, give
        // the same text for every index.
        switch (function.getActionID()){
    case 3:
        return "indeks obiektu w tablicy (licząć od zera)";
    case 5:
        // Every nested switch returns in all of its branches, default included, so control never
        // falls through into the next outer case.
        switch (argumentNo){
        case 0: return "Text do narysowania";
        case 1: return "Nazwa czcionki (nazwa całej rodziny czcionki, Z rozróżnieniem wielkości liter)";
        case 2: return "Rozmiar czcionki";
        // 0 selects the default style; the bold value comes from static function 8, called as
        // BOLD().
        case 3: return "Styl czcionki - dla domyślnego stylu wpisz 0, dla pogrubionego użyj funkcji BOLD()";
        case 4: return "Kolor czcionki w formacie HTML-owym np.: FFFFFF";
        default: return null;
        }
    case 6:
        switch (argumentNo){
        case 0: return "Szerokość obrazka";
        case 1: return "Wysokość obrazka";
        default: return null;
    }
    case 9:
        switch (argumentNo){
        case 0: return "Pierwszy z obrazków do porównania";
        case 1: return "Drugi z obrazków do porównania";
        default: return null;
    }
    case 11:
        switch (argumentNo){
        case 0: return "Pierwszy obszar do przecięcia";
        case 1: return "Drugi obszar do przecięcia";
    default: return null;
    }
    // Functions 12 and 13 take the array by its variable name, so one text serves every index.
    case 12: return "Nazwa zmiennej tablicy";
    case 13: return "Nazwa zmiennej tablicy";
    case 14: switch (argumentNo){
        case 0: return "Nazwa zmiennej tablicy";
        case 1: return "Indeks elementu do zdjęcia";
    default: return null;
    }
    case 16:
        switch (argumentNo){
        case 0: return "Adres URL lub ścieżka pliku (względna lub pełna) pliku z obrazkiem";
        default: return null;
    }
    case 17:
        // Two forms of function 17 share one ID. With a single argument name it takes one HTML
        // colour value; otherwise it takes three RGB components. For example, with three names,
        // argumentNo 1 gives the green text.
        if (function.getArgumentNames().length == 1)
            switch (argumentNo){
            case 0: return "Kolor w formacie HTML (np. 0xFFFFFF)";
            default: return null;
        }
        else
            switch (argumentNo){
            case 0: return "Czerwona wartość składowa koloru (0-255)";
            case 1: return "Zielona  wartość składowa koloru (0-255)";
            case 2: return "Niebieska wartość składowa koloru (0-255)";
        default: return null;
        }
    case 18: switch (argumentNo){
        case 0: return "Obrazek na którym ma zostać znaleziony obszar";
        case 1: return "Pixel startowy";
    default: return null;
    }
    case 19: switch (argumentNo){
        case 0: return "Obrazek do wykrycia koloru tła";
        case 1: return "Obszar na którym ma zostać wykryty kolor tła";
        default: return null;
    }
    case 22: switch (argumentNo){
        case 0: return "Nazwa klasy";
        case 1: return "Nazwa funkcji do wywołania";
        case 2: return "Tablica argumentów do użycia przy wywołaniu funkcji";
    default: return null;
    }
    case 23: switch (argumentNo){
        case 0: return "Obiekt, na którym zostanie wywołana funkcja";
        case 1: return "Nazwa funkcji do wywołania";
        case 2: return "Tablica argumentów do użycia przy wywołaniu funkcji";
    default: return null;
    }
    case 24: switch (argumentNo){
        case 0: return "Nazwa sprawdzanej zmiennej";
        // True limits the check to global variables; false also accepts variables local to the
        // current procedure call.
        case 1: return "Prawda dla zmiennej globalnej (wyłącznie), fałsz dla zmiennej globalnej lub lokalnej dla aktualnego wywołania procedury";
    default: return null;
        }
    case 25: switch (argumentNo){
        case 0: return "Obszar zdjęcia obrazu";
    default: return null;
    }
    case 26: switch (argumentNo){
        case 0: return "Prefiks tytułu szukanego okna";
    default: return null;
    }
    case 27: switch (argumentNo){
        case 0: return "Nazwa zmiennej systemowej do pobrania";
    default: return null;
    }
    case 28: switch (argumentNo){
        case 0: return "Obiekt do sprawdzenia, czy jest typu Image";
    default: return null;
    }
    default: return null;
}
    }

    @Override
    protected String getObjectFunctionDescription(LorduiFunctionDefinition function, int argumentNo) {
        // Actions with no argument texts here, such as 3, 4, 6, 11, 12, 14 and 15, fall to
        // default and return null for every index.
        switch (function.getActionID()){
    // Returned for any argumentNo, like IDs 7, 8 and 9 below.
    case 1: return "Indeks obiektu w tablicy";
    case 2:
        switch (argumentNo){
        case 0: return "Indeks obiektu w tablicy";
        case 1: return "Obiekt do umieszczenia w tablicy";
    default: return null;
    }
    case 5:
        switch (argumentNo){
        // The pattern follows Java's Pattern syntax, as the text says.
        case 0: return"Wzorzec do wyszukania w napisie - dla pełnego opisu zobacz dokumentację klasy Pattern języka Java (* oznacza dowolny napis)";
        case 1: return "Wartość jaką zastąpić wystąpienia wzorca.";
    default: return null;
    }
    case 7: return "Wzorzec, według którego rozrywany jest napis - zobacz dokumentację klasy Pattern języka Java";
    // IDs 8 and 9 share one text because each takes only the object to add; they differ only in
    // whether it goes at the end or the start.
    case 8: case 9: return "Obiekt do dostawienia";
    // The order here is object first, then index, which is the reverse of ID 2, where the index
    // comes first.
    case 10:
        switch (argumentNo){
        case 0: return "Obiekt do dostawienia";
        case 1: return "Indeks, na którym wstawić element";
    default: return null;
        }
    // The four arguments are x, y, width and height, measured from the source image's top-left
    // corner. They serve both return-type variants of ID 13, since this switch does not look at
    // the return type.
    case 13:
        switch (argumentNo){
        case 0: return "Pozycja x obrazka względem lewej krawędzi obrazka oryginalnego";
        case 1: return "Pozycja y względem górnej krawędzi oryginalnego obrazka";
        case 2: return "Szerokość podobrazka";
        case 3: return "Wysokość podobrazka";
    default: return null;
        }
    case 16:
        switch (argumentNo){
        // The first argument names the function called on each sub-object; the second is the value
        // that function must return for the sub-object to be chosen.
        case 0: return "Nazwa funkcji, która będzie wywoływana an podobiektach";
        case 1: return "Wartość funkcji jaką ma zwrócić poszukiwany obiekt";
    default: return null;
        }
    default: return null;
}
    }

    @Override
    protected String getDataElementHelp() {
        // A new DataElementsHelpPL is created on each call, and its menu text is returned.
        return new DataElementsHelpPL().getMenuTex();
    }
}
