/*
 * Defines a mail element with four fields (from, to, topic, body) and a two-column collection of
 * session property rows, whose keys are plain strings and whose values are expressions. When run,
 * it computes body and topic and hands them to sendMail. That method builds Properties from the
 * collection rows, computes the addresses, and sends one multipart message. Failures there are
 * rethrown, and run passes them to ErrorManager. open() reads the current format through the
 * superclass but rebuilds older files by hand.
 */
package ktm.lordui.data.dataElement;

import io.OpenByteBuffer;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import ktm.lordui.ErrorManager;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.player.Player;

import elteMex.Version;

/**
 *
 * The Send mail data element. Files older than 1.2.38 are converted on
 * opening: their SMTP host becomes the "mail.smtp.host" property.
 */
public class SendMailElement extends DataElementGeneric {

    /**
     * e-mail from
     */
    public static final int FIELD_MAIL_FROM = 0,
            /**
             * field mail to
             */
            FIELD_MAIL_TO = 1,
            /**
             * field topic
             */
            FIELD_TOPIC = 2,
            /**
             * field body
             */
            FIELD_BODY = 3,
            /**
             * collection prop key element
             */
            COLLECTION_PROP_KEY = 0,
            /**
             * collection prop value element
             */
            COLLECTION_PROP_VALUE = 1;

    /**
     * The four message fields are expressions whose type-change entry names String and version
     * 1.2.38, the same version at which open() switches formats.
     */
    private static final DataElementFieldDefinition mailFrom = new DataElementFieldDefinition("Mail From", ObjectType.Expression, "sender@mail.address.com", new DataElementFieldDefinition.TypeChange(ObjectType.String, new Version(1, 2, 38))),
            mailTo = new DataElementFieldDefinition("Mail To", ObjectType.Expression, "target@mail.address.com", new DataElementFieldDefinition.TypeChange(ObjectType.String, new Version(1, 2, 38))),
            mailTopic = new DataElementFieldDefinition("Mail Topic", ObjectType.Expression, "Mail title", new DataElementFieldDefinition.TypeChange(ObjectType.String, new Version(1, 2, 38))),
            mailBody = new DataElementFieldDefinition("Mail Body", ObjectType.Expression, "Mail body", new DataElementFieldDefinition.TypeChange(ObjectType.String, new Version(1, 2, 38))),
            propertiesKey = new DataElementFieldDefinition("Properties Key", ObjectType.String, "mail.key"),
            propertiesValue = new DataElementFieldDefinition("Properties Value", ObjectType.Expression, "\"Value\"");

    /**
     * Column 0 holds a property name and column 1 its value expression; sendMail pairs them by row
     * index.
     */
    @Override
    public DataElementFieldDefinition getCollectionDefinition(int collectionNo) {
        switch (collectionNo) {
            case COLLECTION_PROP_KEY:
                return propertiesKey;
            case COLLECTION_PROP_VALUE:
                return propertiesValue;
            default:
                throw new RuntimeException("" + collectionNo);
        }
    }

    @Override
    public int getCollectionFieldsCount() {
        return 2;
    }

    @Override
    public DataElementType getType() {
        return DataElementType.Mail;
    }

    @Override
    public DataElementFieldDefinition getField(int no) {
        switch (no) {
            case 0:
                return mailFrom;
            case 1:
                return mailTo;
            case 2:
                return mailTopic;
            case 3:
                return mailBody;
            default:
                throw new RuntimeException("" + no);
        }
    }

    @Override
    public int getFieldsCount() {
        return 4;
    }

    @Override
    public void open(OpenByteBuffer obb) throws IOException {
        // In the old layout, two stored values come before the four message fields. Field slots 0
        // and 1 are used as scratch to read them, and only the first, the SMTP host, is kept.
        if (obb.fileVersion().olderThan(1, 2, 38)) {
            //attempting to read "Compact" format, so it's convertable
            readField((OpenByteBufferLordui) obb, FIELD_MAIL_FROM);
            readField((OpenByteBufferLordui) obb, FIELD_MAIL_TO);

            // The host's value and parsed tree are saved here because the next reads overwrite
            // slot 0 with the real sender.
            Object SMTPExp = getValue(0);
            AbstractTreeElement SMTPTree = getTree(0);
            readField((OpenByteBufferLordui) obb, FIELD_MAIL_FROM);
            readField((OpenByteBufferLordui) obb, FIELD_MAIL_TO);
            readField((OpenByteBufferLordui) obb, FIELD_TOPIC);
            readField((OpenByteBufferLordui) obb, FIELD_BODY);

            // The host becomes property row 0: the key column gets the literal name
            // "mail.smtp.host" as both value and tree, and the value column gets the saved host
            // expression and tree.
            setValue(0, 0, "mail.smtp.host");
            setTree(0, 0, new AtomValue("mail.smtp.host", ObjectType.String));

            setValue(1, 0, SMTPExp);
            setTree(1, 0, SMTPTree);
        } else {
            super.open(obb);
        }
    }

    @Override
    public void run(Player player, Memory memory) {
        try {
            String body = calculateString(FIELD_BODY, memory);
            String topic = calculateString(FIELD_TOPIC, memory);
            // No attachments are passed from a run, so the message has only its text part.
            sendMail(body, topic, null, memory);
        } catch (Exception e) {
            ErrorManager.errorAppeared(memory, e);
        }
    }

    /**
     * Sends a mail
     *
     * @param mailText mail text
     * @param topic mail topic
     * @param attachments files to attach
     * @param state program state
     */
    public void sendMail(String mailText, String topic, File[] attachments, Memory state) {
        Properties props = new Properties();
        // The loop runs over the key column's size and reads the same row of the value column.
        // Keys are taken as stored, while values are computed against the current state. A
        // repeated key keeps the value of its last row.
        for (int i = 0; i < getCollectionSize(COLLECTION_PROP_KEY); i++) {
            String key = getCollectionValue(COLLECTION_PROP_KEY, i).toString();
            String value = calculateCollectionValue(COLLECTION_PROP_VALUE, i, state).toString();
            props.put(key, value);
        }
        String mailFrom = calculateString(FIELD_MAIL_FROM, state);
        String mailTo = calculateString(FIELD_MAIL_TO, state);

        // No authenticator is given, so the session relies only on the properties built above.
        Session session = Session.getInstance(props, null);
        session.setDebug(false);

        try {
            Message msg = new MimeMessage(session);
            //set message headers
            msg.setFrom(new InternetAddress(mailFrom));
            InternetAddress[] address = {new InternetAddress(mailTo)};
            msg.setRecipients(Message.RecipientType.TO, address);

            msg.setSubject(topic);
            msg.setSentDate(new Date());

            // create the message part 
            MimeBodyPart messageBodyPart = new MimeBodyPart();

            //fill message
            messageBodyPart.setText(mailText);

            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(messageBodyPart);

            // Part two is attachment
            if (attachments != null) {
                for (int i = 0; i < attachments.length; i++) {
                    // Missing or unreadable files are skipped silently rather than failing the
                    // whole mail.
                    if (!attachments[i].exists() || !attachments[i].canRead()) {
                        continue;
                    }
                    // A failure while attaching one file drops only that file; the loop moves on
                    // to the next one.
                    try {
                        messageBodyPart = new MimeBodyPart();
                        messageBodyPart.setDataHandler(new DataHandler(new FileDataSource(attachments[i])));
                        messageBodyPart.setFileName(attachments[i].getName());
                        multipart.addBodyPart(messageBodyPart);
                    } catch (Exception ex) {
                        //trying next file...
                    }
                }
            }
            // Put parts in message
            msg.setContent(multipart);
            Transport.send(msg);
        } catch (Exception mex) {
            System.out.println(mex.getMessage());
            mex.printStackTrace();
            // Any failure in building or sending, including a malformed address, is wrapped
            // unchecked, so the caller decides how to report it; run hands it to ErrorManager.
            throw new RuntimeException(mex);
        }
    }

    @Override
    public int[] getRequiredNativeElements() {
        // Declares one required native element id.
        return new int[]{103};
    }
}
