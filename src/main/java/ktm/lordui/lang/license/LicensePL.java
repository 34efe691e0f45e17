/*
 * Supplies the Polish license as nine points passed to the License constructor, chosen when the
 * editor locale language is "pl".
 */
package ktm.lordui.lang.license;

public class LicensePL extends License {

	/**
	 * Points are kept in the same order as the English version, so the same number refers to the
	 * same clause in both languages. The sixth point refers to point 5 by number, and getAsText()
	 * numbers by array position, so adding, removing or reordering entries would shift that
	 * reference to the wrong clause.
	 */
	public LicensePL() {
		// The strings contain Polish diacritics, so the source must be compiled with an encoding
		// that preserves them, such as UTF-8; otherwise the rendered text or LaTeX output will
		// show corrupted characters.
		super( new String[] {
				"Ten program został stworzony przez Jana Kowalskiego. Jan Kowalski jest jego autorem i do niego należą prawa autorskie pragramu Lordui. Autor zastrzega sobie możliwość zmian w programie, rozwijanie go, edytowanie, testowanie, zmiany funkcjonalne (w tym dodawanie oraz odejmowanie funkcjonalności).",
				"Ten program można kopiować oraz instalować na różnych komputerach. Niedozwolone jest jednak kopiowanie wraz z programem kluczy licencyjnych - każda kopia programu oraz każdy użytkownik systemu operacyjnego wymaga osobnego wykupienia klucza licencyjnego.",
				"Zabroniona jest dekompilacja, jakakolwiek zmiana, zastosowanie programu lub jego części w innym oprogramowaniu oraz dystrybucja zmienionej lub oryginalnej wersji programu Lordui. Wyjatek stanowią jedynie wykorzystane w programie biblioteki, których licencja stanowi inaczej.",
				"Źródła programu oraz cały jego kod jest własnością autora programu. Zabronione jest ich używanie do jakichkolwiek celów - zarówno prywatnych jak i komercyjnych bez specjalnej zgody autora. Wyjątek stanowią jedynie użyte przy tworzeniu programu Lordui biblioteki, których licencja stanowi inaczej.",
				"Niedozwolone jest czerpanie korzyści finansowych ze sprzedaży, dystrybucji, szkoleń czy udostępniania w dowolnych mediach programu Lordui.",
				"Punkt 5) nie obowiązuje w przypadku specjalnego pozwolenia autora programu Lordui.",
				"Ten program jest dystrybuowany taki jaki jest. Nie zostają udzielone żadne gwarancje jego poprawności. Wszelka odpowiedzialność za jakiekolwiek szkody, braki czy straty powstałe w wyniku korzystania z niego należy do końcowego użytkownika programu. W szczególności dotyczy to odpowiedzialności za stracone dane, szkody wyrządzone na systemie plików czy też niemożliwość korzystania z programu.",
				"Użytkownik ponosi pełną odpowiedzialność za korzystanie z programu. Autor programu nie ponosi żadnej odpowiedzialności za jakiekolwiek łamanie prawa z wykorzystaniem programu Lordui.",
				"Niedozwolona jest ingernecja w treść powyższej licencji oraz odrywanie programu od powyższej licencji - każda otrzymana kopia programu objęta powyższą licencją niezależnie od wykonywanych działań musi pozostać objęta powyższą licencją." 
		});
	}	
}
