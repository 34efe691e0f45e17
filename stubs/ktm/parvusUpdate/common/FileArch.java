/*
 * Stand-in for the outside update library ktm.parvusUpdate (its code cannot be had): the listing
 * of files that its server, client and program start share.
 */
package ktm.parvusUpdate.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A listing of files: for each path (relative, '/' between folders) its size and SHA-256
 * checksum, and the version of the program that the files make. Kept as XML:
 * {@code <fileArch version="3.0.8"><file path="lordui.jar" size="..." checksum="..."/>...}.
 */
public class FileArch {

	public record Entry(long size, String checksum) {}

	public String version = "";
	public final Map<String, Entry> files = new TreeMap<>();

	/** Lists every file under dir, except the file named skip at its top. */
	public static FileArch scan(File dir, String version, String skip) throws IOException {
		FileArch arch = new FileArch();
		arch.version = version;
		Path root = dir.toPath();
		List<Path> paths;
		try (Stream<Path> s = Files.walk(root)) {
			paths = s.filter(Files::isRegularFile).collect(Collectors.toList());
		}
		for (Path p : paths) {
			String name = root.relativize(p).toString().replace(File.separatorChar, '/');
			if (!name.equals(skip)) {
				byte[] bytes = Files.readAllBytes(p);
				arch.files.put(name, new Entry(bytes.length, checksum(bytes)));
			}
		}
		return arch;
	}

	static String checksum(byte[] bytes) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static FileArch read(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			return read(in);
		}
	}

	public static FileArch read(InputStream in) throws IOException {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			FileArch arch = new FileArch();
			arch.version = root.getAttribute("version");
			NodeList list = root.getElementsByTagName("file");
			for (int i = 0; i < list.getLength(); i++) {
				Element f = (Element) list.item(i);
				arch.files.put(f.getAttribute("path"), new Entry(Long.parseLong(f.getAttribute("size")), f.getAttribute("checksum")));
			}
			return arch;
		} catch (ParserConfigurationException | SAXException | NumberFormatException e) {
			throw new IOException(e);
		}
	}

	public void write(File file) throws IOException {
		try (OutputStream out = new FileOutputStream(file)) {
			Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = d.createElement("fileArch");
			root.setAttribute("version", version);
			d.appendChild(root);
			for (Map.Entry<String, Entry> e : files.entrySet()) {
				Element f = d.createElement("file");
				f.setAttribute("path", e.getKey());
				f.setAttribute("size", String.valueOf(e.getValue().size()));
				f.setAttribute("checksum", e.getValue().checksum());
				root.appendChild(f);
			}
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(d), new StreamResult(out));
		} catch (ParserConfigurationException | TransformerException e) {
			throw new IOException(e);
		}
	}
}
