/*
 * Builds one mail Session in the constructor and sends every message through it. The Authenticator
 * hands the stored account to the transport only when the server asks for a login. sendMail is
 * synchronized, so concurrent callers send one message at a time.
 */
package com.ray.gps.movibility.mailclient;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a plain text mail through an authenticated SMTP server. The server is
 * smtp.gmail.com on port 465 (SSL) unless the system properties mail.smtp.host and
 * mail.smtp.port name another, in which case a plain connection is made.
 */
public class GmailSender {

	private static final String DEFAULT_HOST = "smtp.gmail.com";
	private static final String DEFAULT_PORT = "465";

	private final Session mSession;

	public GmailSender(final String user, final String password) {
		String host = System.getProperty("mail.smtp.host", DEFAULT_HOST);
		Properties props = new Properties();
		props.put("mail.transport.protocol", "smtp");
		props.put("mail.smtp.host", host);
		props.put("mail.smtp.port", System.getProperty("mail.smtp.port", DEFAULT_PORT));
		props.put("mail.smtp.auth", "true");
		// Both limits are in milliseconds: 20 s to connect and 20 s for each socket read.
		props.put("mail.smtp.connectiontimeout", "20000");
		props.put("mail.smtp.timeout", "20000");
		// SSL depends on the host alone, so overriding only the port keeps SSL on.
		if (DEFAULT_HOST.equals(host)) {
			props.put("mail.smtp.ssl.enable", "true");
		}
		mSession = Session.getInstance(props, new javax.mail.Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, password);
			}
		});
	}

	/**
	 * @param recipients comma separated addresses
	 */
	public synchronized void sendMail(String subject, String body, String sender, String recipients) throws Exception {
		MimeMessage message = new MimeMessage(mSession);
		message.setSender(new InternetAddress(sender));
		// The same address is used as both Sender and From.
		message.setFrom(new InternetAddress(sender));
		message.setSubject(subject);
		message.setText(body, "UTF-8");
		// parse splits the comma separated list and throws on a malformed address before anything
		// is sent.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
		// Transport.send connects with the session's properties, sends the message and closes the
		// connection; any failure propagates to the caller.
		Transport.send(message);
	}
}
