/*
 * Runs mail, database and socket elements through a local run helper, which adds its procedure to
 * the project directly and waits on a latch for the player to drop an event. Errors reach the
 * static errors list through the Errors manager set up in setUp, which also passes them on to the
 * default handling. The mail tests read delivered messages back from the Maildir's new folder. The
 * database test chains connect, SQL and disconnect elements that share the connection name db, and
 * the refused test uses a port that was just freed to provoke ConnectException.
 */
package ktm.lordui.data.dataElement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import ktm.lordui.ErrorManager;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.comunication.PrintToSocketDataElement;
import ktm.lordui.data.dataElement.comunication.db.ConnectDatabaseDataElement;
import ktm.lordui.data.dataElement.comunication.db.DisconnectDatabaseDataElement;
import ktm.lordui.data.dataElement.comunication.db.SelectDataElement;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.dataElement.standardSyntax.SetVariableElement;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerValueListener;
import ktm.lordui.player.event.PlayerEvent;
import ktm.lordui.player.event.ProcedureRuntimeCall;

import org.junit.Before;
import org.junit.Test;

/**
 * The mail, database and socket elements run in a procedure on a player against servers on this
 * machine (started by .ci/run): an SMTP server delivering to a Maildir and PostgreSQL. Settings
 * come from system properties, with defaults for 127.0.0.1.
 */
public class ServerElementsTest {
	/**
	 * Each setting can be overridden with a -D system property on the JVM command line.
	 */
	private static final String SMTP_HOST = System.getProperty("lordui.test.smtp.host", "127.0.0.1");
	private static final String SMTP_PORT = System.getProperty("lordui.test.smtp.port", "25");
	private static final String MAIL_TO = System.getProperty("lordui.test.mail.to", "lordui@localhost");
	private static final String MAILDIR = System.getProperty("lordui.test.maildir", "/home/lordui/Maildir");
	private static final String DB_SERVER = System.getProperty("lordui.test.db.server", "127.0.0.1:5432");
	private static final String DB_NAME = System.getProperty("lordui.test.db.name", "lordui");
	private static final String DB_USER = System.getProperty("lordui.test.db.user", "lordui");
	private static final String DB_PASSWORD = System.getProperty("lordui.test.db.password", "lordui");

	/**
	 * Static, because the static nested Errors class writes to it; it is emptied in each setUp.
	 */
	private static final List<Exception> errors = Collections.synchronizedList(new ArrayList<>());
	private AutoclickerData data;

	/** Collects the errors that the elements and the player report (and prints them, as the default does). */
	private static class Errors extends ErrorManager {
		Errors() {
			// The test relies on initManager sending later errors to processError below, as
			// ProcedureRun does.
			initManager(this);
		}

		@Override
		protected void processError(Memory memory, Exception e) {
			errors.add(e);
			super.processError(memory, e);
		}
	}

	@Before
	public void setUp() {
		// First this test's manager, then an emptied shared list, then a fresh project, so each
		// test starts with no errors and no globals.
		new Errors();
		errors.clear();
		data = new AutoclickerData(false, null, null);
	}

	/** Runs the elements as procedure main on its player, as EngineMain does, and waits for its end. */
	private void run(DataElement... elements) throws InterruptedException {
		// The procedure count in the name keeps the names unique when one test calls run twice.
		Procedure main = new Procedure("main" + data.getProcedures().getProceduresCount(), data);
		for (DataElement element : elements) {
			main.addElement(element);
		}
		data.getProcedures().addPackageElement(main);
		CountDownLatch done = new CountDownLatch(1);
		// The run's end is taken to be the first event the player removes, which counts the latch
		// down.
		data.getPlayerManager().addPlayerValueListener(new PlayerValueListener() {
			public void removedPlayerEvent(Player player, PlayerEvent event, int index) {
				done.countDown();
			}

			public void addedPlayerEvent(Player player, PlayerEvent event, int index) {
			}

			public void addedPlayer(Player player) {
			}

			public void removedPlayer(Player player, int index) {
			}
		});
		// Timestamped now and queued on the player that the call's player name points to.
		ProcedureRuntimeCall call = new ProcedureRuntimeCall(System.currentTimeMillis(), main.getDefaultCall().copy());
		data.getPlayerManager().getPlayer(call.getPlayerName()).addPlayerEvent(call);
		// Fails the test if no event is removed within 30 s.
		assertTrue(done.await(30, TimeUnit.SECONDS));
	}

	/**
	 * Sets fields in index order, like ProcedureRun.element, but on an element built directly with
	 * its constructor.
	 */
	private static <T extends DataElementGeneric> T fields(T element, Object... values) {
		for (int i = 0; i < values.length; i++) {
			element.setValue(i, values[i]);
		}
		return element;
	}

	/**
	 * Field values are expressions, so text must be passed as a quoted string literal.
	 */
	private static String quote(String s) {
		return "\"" + s + "\"";
	}

	private static SendMailElement mail(String port, String topic) {
		// The fields are sender, recipient, subject and body, in that order; the sender is what
		// getFrom is compared against below.
		SendMailElement mail = fields(new SendMailElement(), quote("lordui@localhost"), quote(MAIL_TO), quote(topic), quote("Body of " + topic));
		// The property keys are plain text, while their values are expressions: the host is
		// quoted, and the port is a bare number.
		mail.setValue(SendMailElement.COLLECTION_PROP_KEY, 0, "mail.smtp.host");
		mail.setValue(SendMailElement.COLLECTION_PROP_VALUE, 0, quote(SMTP_HOST));
		mail.setValue(SendMailElement.COLLECTION_PROP_KEY, 1, "mail.smtp.port");
		mail.setValue(SendMailElement.COLLECTION_PROP_VALUE, 1, port);
		return mail;
	}

	private static MimeMessage receivedMail(String topic) throws Exception {
		// Polls every 100 ms for up to 10 s. listFiles gives null when the folder is missing, and
		// that case is treated as empty.
		for (int i = 0; i < 100; i++) {
			File[] files = new File(MAILDIR, "new").listFiles();
			for (File f : files == null ? new File[0] : files) {
				try (InputStream in = new FileInputStream(f)) {
					MimeMessage m = new MimeMessage(Session.getInstance(new java.util.Properties()), in);
					if (topic.equals(m.getSubject())) {
						// The matched file is deleted, so a later run looking for the same subject
						// cannot find it.
						f.delete();
						return m;
					}
				}
			}
			Thread.sleep(100);
		}
		// null when no mail with this subject arrived in time.
		return null;
	}

	private ConnectDatabaseDataElement connect(String server) {
		// The connection is named db and built from the driver class, the JDBC prefix, the server
		// and the database; the user and password go in as connection properties.
		ConnectDatabaseDataElement connect = fields(new ConnectDatabaseDataElement(data), quote("db"),
				quote("org.postgresql.Driver"), quote("jdbc:postgresql"), quote(server), quote(DB_NAME));
		connect.setValue(ConnectDatabaseDataElement.COLLECTION_KEY, 0, "user");
		connect.setValue(ConnectDatabaseDataElement.COLLECTION_VALUE, 0, quote(DB_USER));
		connect.setValue(ConnectDatabaseDataElement.COLLECTION_KEY, 1, "password");
		connect.setValue(ConnectDatabaseDataElement.COLLECTION_VALUE, 1, quote(DB_PASSWORD));
		return connect;
	}

	private SelectDataElement sql(String query) {
		// Every statement writes its result to rows, so after the run rows holds the result of the
		// SELECT, the last statement before the disconnect.
		return fields(new SelectDataElement(data), quote("db"), quote(query), quote("rows"), true);
	}

	private Object global(String name) {
		// null when the project has no variable of that name.
		ClickerObjectInterface co = data.getConstants().getByFullName(name);
		return co == null ? null : co.getValue();
	}

	@Test
	public void sendsMailWithItsAttachmentsThroughSmtp() throws Exception {
		// nanoTime makes the subject unique, so older mail left in the Maildir is never matched.
		String topic = "lordui test " + System.nanoTime();
		run(mail(SMTP_PORT, topic));
		assertTrue(errors.toString(), errors.isEmpty());
		MimeMessage got = receivedMail(topic);
		assertNotNull("no mail arrived in " + MAILDIR, got);
		assertEquals("lordui@localhost", got.getFrom()[0].toString());
		// The body is the first part of a multipart message.
		assertEquals("Body of " + topic, ((Multipart) got.getContent()).getBodyPart(0).getContent().toString().trim());

		// attachments go after the text; a missing file is skipped
		File file = File.createTempFile("attachment", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "attached text".getBytes(StandardCharsets.UTF_8));
		String topic2 = topic + " attachment";
		// sendMail is called directly, outside a procedure. The missing file comes first; only the
		// real one ends up as part 2, after the text.
		mail(SMTP_PORT, topic2).sendMail("text", topic2, new File[] { new File(file.getPath() + ".missing"), file }, null);
		Multipart parts = (Multipart) receivedMail(topic2).getContent();
		assertEquals(2, parts.getCount());
		assertEquals(file.getName(), parts.getBodyPart(1).getFileName());
		assertEquals("attached text", parts.getBodyPart(1).getContent().toString());
	}

	@Test
	public void selectsRowsFromPostgresIntoAVariable() throws Exception {
		run(connect(DB_SERVER),
				sql("CREATE TEMP TABLE servers_test (id integer, name varchar(20), done boolean)"),
				sql("INSERT INTO servers_test VALUES (1, 'one', true), (2, 'two', false)"),
				sql("SELECT id, name, done FROM servers_test ORDER BY id"),
				fields(new DisconnectDatabaseDataElement(data), quote("db")),
				fields(new SetVariableElement(), quote("cell"), "rows.get(1).get(1) + rows.get(0).get(0)", true));
		assertTrue(errors.toString(), errors.isEmpty());
		assertEquals(2, ((List<?>) global("rows")).size());
		// rows.get(1).get(1) is the name two and rows.get(0).get(0) is the id 1; + joins them into
		// the text two1.
		assertEquals("two1", global("cell"));
	}

	@Test
	public void printsToASocket() throws Exception {
		// Port 0 picks a free port; the backlog is 1 and the socket is bound to loopback only.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			FutureTask<String> received = new FutureTask<>(() -> {
				try (Socket s = server.accept()) {
					// readAllBytes returns only once the element closes its end, so the whole text
					// is compared.
					return new String(s.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
				}
			});
			new Thread(received).start();
			run(fields(new PrintToSocketDataElement(), quote("127.0.0.1"), "" + server.getLocalPort(), quote("hello socket")));
			// The timeout bounds the wait if the element never connects.
			assertEquals("hello socket", received.get(10, TimeUnit.SECONDS));
			assertTrue(errors.toString(), errors.isEmpty());
		}
	}

	@Test
	public void refusedConnectionsAreReported() throws Exception {
		// The port is read while the socket is open and is closed again on leaving the block, so
		// connections to it are refused.
		int closed;
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closed = s.getLocalPort();
		}
		// the mail element reports its failure and the procedure goes on; the others stop it
		run(mail("" + closed, "refused"), connect("127.0.0.1:" + closed), fields(new SetVariableElement(), quote("after"), "1", true));
		run(fields(new PrintToSocketDataElement(), quote("127.0.0.1"), "" + closed, quote("x")));
		// Three errors: the mail and connect failures from the first run and the socket failure
		// from the second.
		assertEquals(3, errors.size());
		for (Exception e : errors) {
			Throwable cause = e;
			// Walks the cause chain, since the elements may wrap the ConnectException.
			while (cause != null && !(cause instanceof ConnectException)) {
				cause = cause.getCause();
			}
			assertNotNull(e.toString(), cause);
		}
		assertNull(global("after"));
	}
}
