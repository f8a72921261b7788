/*
 * Boots an embedded Tomcat once for the class, deploys the compiled classes as a webapp under
 * /app, and drives the CKEditor upload endpoint over real HTTP. upload hand-builds a one-part
 * multipart body and json parses only the first line of the response body. One test checks the
 * generated file name, the returned URL, the callback script and that the saved image is served
 * back byte for byte. The other checks the replies to a refused extension and to a request that is
 * not multipart.
 */
package kr.co.elvora.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.catalina.Context;
import org.apache.catalina.WebResourceRoot;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.DirResourceSet;
import org.apache.catalina.webresources.StandardRoot;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.fasterxml.jackson.databind.ObjectMapper;

public class CkEditorUploadServletTest {

	/**
	 * As a class rule the folder exists before startTomcat and is deleted only after stopTomcat,
	 * so Tomcat's base and webroot directories last for both tests.
	 */
	@ClassRule
	public static TemporaryFolder temp = new TemporaryFolder();

	private static Tomcat tomcat;
	private static String base;
	private static final HttpClient client = HttpClient.newHttpClient();

	// target/classes 를 WEB-INF/classes 로 둔 웹앱을 Tomcat 9 에 올린다 (@WebServlet 으로 매핑)
	@BeforeClass
	public static void startTomcat() throws Exception {
		tomcat = new Tomcat();
		tomcat.setBaseDir(temp.newFolder("tomcat").getPath());
		// Port 0 lets the system choose a free port, which is read back after start.
		tomcat.setPort(0);
		Context context = tomcat.addWebapp("/app", temp.newFolder("webroot").getPath());
		WebResourceRoot resources = new StandardRoot(context);
		// The relative path target/classes resolves against the working directory, so the tests
		// must run from the project root after compilation.
		resources.addPreResources(new DirResourceSet(resources, "/WEB-INF/classes", new File("target/classes").getAbsolutePath(), "/"));
		context.setResources(resources);
		// In Tomcat 9, getConnector creates the default HTTP connector, and without this call the
		// server starts with no listener.
		tomcat.getConnector();
		tomcat.start();
		// getLocalPort gives the real port only after start has bound it.
		base = "http://localhost:" + tomcat.getConnector().getLocalPort();
	}

	@AfterClass
	public static void stopTomcat() throws Exception {
		tomcat.stop();
		tomcat.destroy();
	}

	private HttpResponse<byte[]> upload(String fileName, byte[] content) throws Exception {
		String boundary = "----ckUpldTest";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// fileName is put into the header unescaped, so it must not hold quotes or line breaks;
		// its extension is what the endpoint accepts or refuses.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"upload\"; filename=\"" + fileName + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(content);
		// The closing delimiter is the boundary with a trailing "--", which ends the single part.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		// CKEditor 는 콜백 번호를 query string 으로 보낸다
		HttpRequest request = HttpRequest.newBuilder(URI.create(base + "/app/ckUpld/uploadFile?CKEditorFuncNum=1"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build();
		// The body is kept as raw bytes so the same helper serves both JSON parsing and text
		// searches.
		return client.send(request, HttpResponse.BodyHandlers.ofByteArray());
	}

	private static Map<?, ?> json(HttpResponse<byte[]> response) throws Exception {
		// Only the part before the first newline is parsed. Jackson turns whole JSON numbers into
		// Integer, which is why the tests compare "uploaded" with the int literals 1 and 0.
		String firstLine = new String(response.body(), StandardCharsets.UTF_8).split("\n")[0];
		return new ObjectMapper().readValue(firstLine, Map.class);
	}

	@Test
	public void uploadedImageIsSavedAndServed() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 2x2 black RGB image encoded as PNG. Its bytes are both the upload and what the served
		// file must equal.
		ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		String day = DateTimeFormatter.ofPattern("yyyyMMdd").format(LocalDateTime.now());

		HttpResponse<byte[]> response = upload("cat.png", png.toByteArray());
		Map<?, ?> result = json(response);
		assertEquals(1, result.get("uploaded"));
		String fileName = (String) result.get("filename");
		// The expected name is the original base name, an underscore, the eight-digit day, six
		// more digits and the original extension.
		assertTrue(fileName, fileName.matches("cat_" + day + "\\d{6}\\.png"));
		String url = (String) result.get("url");
		// The URL is the context path, then /ckUpld/images/, the day folder and the file name.
		assertEquals("/app/ckUpld/images/" + day + "/" + fileName, url);
		// The first argument 1 matches the CKEditorFuncNum value sent in the query string.
		assertTrue(new String(response.body(), StandardCharsets.UTF_8).contains("window.parent.CKEDITOR.tools.callFunction(1,'" + url + "')"));

		// Requesting the returned URL against the same server shows that the saved file is
		// reachable in this webapp.
		HttpResponse<byte[]> served = client.send(HttpRequest.newBuilder(URI.create(base + url)).build(), HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, served.statusCode());
		assertArrayEquals(png.toByteArray(), served.body());
	}

	@Test
	public void refusedExtensionAndPlainRequestGetTheirMessages() throws Exception {
		// .txt is not in the allowed list, so "uploaded" is 0 and the message names the allowed
		// extensions in both cases.
		HttpResponse<byte[]> response = upload("notes.txt", "text".getBytes(StandardCharsets.UTF_8));
		assertEquals(0, json(response).get("uploaded"));
		assertTrue(new String(response.body(), StandardCharsets.UTF_8).contains("업로드 불가 확장자명[bmp,png,jpg,gif,BMP,PNG,JPG,GIF]입니다."));

		// A plain GET with no multipart body gets a one-line text error, not JSON; trim removes
		// the line break around it.
		HttpResponse<String> plain = client.send(HttpRequest.newBuilder(URI.create(base + "/app/ckUpld/uploadFile")).build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals("Error: multipart/form-data 로 전송해야 합니다.", plain.body().trim());
	}
}
