package kr.co.elvora.lib;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Serves CKEditor uploads at this path and answers GET the same as POST. The body is one JSON line
 * followed by a script that calls back into the editor's parent window.
 */
@WebServlet("/ckUpld/uploadFile") // 파일 업로드 Url Mapping
public class CkEditorUploadServlet extends HttpServlet {

	Logger logger = LogManager.getLogger(CkEditorUploadServlet.class);

	private static final long serialVersionUID = 1L;
	private final String UPLOAD_DIRECTORY = "ckUpld";//physical path
	// 파일 업로드를 위한 servlet context physical path 상위에 작성해야함.
	private final String UPLOAD_URL = "/ckUpld";//web path

	/**
	 * Parts up to 3MB (3 × 1024 × 1024 = 3,145,728 bytes) stay in memory. Larger parts are
	 * buffered in java.io.tmpdir until written.
	 */
	private final int MEMORY_THRESHOLD = 1024 * 1024 * 3; // 3MB
	/**
	 * A larger single file makes parseRequest throw, so the outer catch reports "Upload Fail:"
	 * with the library message.
	 */
	private final int MAX_FILE_SIZE = 1024 * 1024 * 40; // 40MB
	/**
	 * This caps the whole multipart body, form fields included, and is checked separately from the
	 * per-file limit.
	 */
	private final int MAX_REQUEST_SIZE = 1024 * 1024 * 50; // 50MB

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.setCharacterEncoding("utf-8");
		response.setContentType("text/html;charset=utf-8");
		logger.info("Start : FileUploadServlet");
		String seperator = "/";
		int intRtnUpload = 0;
		String strRtnMessage = "";
		String strRtnFileUrl = "";
		String strRtnFileName = "";
		Map<String, Object> map = new HashMap<String, Object>();   

		if (!ServletFileUpload.isMultipartContent(request)) {
			strRtnMessage = "Error: multipart/form-data 로 전송해야 합니다.";
			response.getWriter().println(strRtnMessage);
			return;
		}

		// Files go under the deployed web root, so whatever is saved here is served directly at
		// UPLOAD_URL.
		String sUploadDirectory = getServletContext().getRealPath("") + UPLOAD_DIRECTORY;
		//, upload physical path
		File uploadDir = new File(sUploadDirectory);
		if (!uploadDir.exists()) {
			uploadDir.mkdirs();
		}
		uploadDir = null;
		
		String sUploadUrl = UPLOAD_URL;//, upload web path
		String sUploadRoot = sUploadDirectory; // 파일마다 이 경로에서 하위 폴더를 정한다
		//- web directory physical path = sUploadDirectory + seperator + prifix-directory + seperator + file name
		logger.info("upload physical dir:" + sUploadDirectory + " , upload web dir:" + sUploadUrl);

		// configures upload settings
		DiskFileItemFactory dfif = new DiskFileItemFactory();
		dfif.setSizeThreshold(MEMORY_THRESHOLD);//업로드 파일 지정 byte 이상이면 설정한 임시 디렉토리를 사용
		dfif.setRepository(new File(System.getProperty("java.io.tmpdir")));//임시디렉토리

		ServletFileUpload upload = new ServletFileUpload(dfif);
		upload.setHeaderEncoding("UTF-8");//한글 문제
		upload.setFileSizeMax(MAX_FILE_SIZE);//파일 하나의 최대 IO 크기
		upload.setSizeMax(MAX_REQUEST_SIZE);//모든 파일의 최대 IO 크기
		try {
			//// Parse the request to get file items.
			List<FileItem> formItems = upload.parseRequest(request);
			if (formItems != null && formItems.size() > 0) {
				// iterates over form's fields
				for (FileItem item : formItems) {
					// processes only fields that are not form fields
					if (item.isFormField()) {
						String FormFieldName = item.getFieldName();
						String FormFieldValue = item.getString("UTF-8");
						logger.info("input 박스" + " Name:{" + FormFieldName + "} . Value:{" + FormFieldValue + "}");
					} else {
						// baseName,extension
						String sOrgFileName = item.getName(); // 원래 파일명
						String sFileName = FilenameUtils.getBaseName(sOrgFileName);
						// The extension is lowercased before the whitelist check, so "cat.PNG"
						// matches "png" and is saved as ".png".
						String sFileExtension = FilenameUtils.getExtension(sOrgFileName).toLowerCase();
						// .toLowerCase() > 모두 소문자로 처리

						String[] lAbleExt = { "bmp", "png", "jpg", "gif", "BMP", "PNG", "JPG", "GIF" };
						boolean bAbleExt = false;
						for (String ableExt : lAbleExt) {
							if (ableExt.equals(sFileExtension)) {
								bAbleExt = true;
								break;
							}
						}

						// A rejected part's temporary data is discarded and the loop moves to the
						// next part. A later part can overwrite the message.
						if (!bAbleExt) {
							item.delete();
							strRtnMessage = "업로드 불가 확장자명[" + String.join(",", lAbleExt) + "]입니다.";
							continue;
						}
						
						logger.info("file upload start");
						//directory = default "YYYYMMDD"
						DateTimeFormatter dtt = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
						DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyyMMdd");
						LocalDateTime localDate = LocalDateTime.now();
						// One clock reading feeds both the folder (yyyyMMdd) and the file suffix
						// (yyyyMMddHHmmss), so they always agree. Names are distinct only to the
						// second.
						String prefixDate = dtf.format(localDate);
						//file name = "fileName_yyyyMMddHHmmss.ext"
						String prefixFileDate = dtt.format(localDate);

						//== file path setting
						if (sFileExtension.equals("bmp") || sFileExtension.equals("png") || sFileExtension.equals("jpg")) {
							// bmp, png and jpg go under images/. Any other allowed extension, such
							// as gif, goes under files/.
							sUploadDirectory = sUploadRoot + seperator + "images" + seperator + prefixDate; //image physical save path
							sUploadUrl = UPLOAD_URL + seperator + "images" + seperator + prefixDate; //image web save path
						} else {
							sUploadDirectory = sUploadRoot + seperator + "files" + seperator + prefixDate; //file physical save path
							sUploadUrl = UPLOAD_URL + seperator + "files" + seperator + prefixDate; //file web save path
						}
						
						File uploadDir2 = new File(sUploadDirectory);
						if (!uploadDir2.exists()) {
							uploadDir2.mkdirs();
						}
						
						uploadDir2 = null;
						
						logger.info("upload directory:" + sUploadDirectory + " fileUrl:" + sUploadUrl);

						//== 이미지 저장 file model
						String sSaveFileName = sFileName + "_" + prefixFileDate + "." + sFileExtension;
						String filePath = sUploadDirectory + seperator + sSaveFileName;
						String fileUrl = sUploadUrl + seperator + sSaveFileName;

						// 이미지 저장 file model 생성
						File savedFile = new File(filePath);
						try {
							// 이미지 저장 : 인메모리 처리시 디스크 write
							item.write(savedFile); // 지정 file path에 이미지 write
							// Success (1) is reported only when the file is actually found on disk
							// after the write.
							if(savedFile.exists()) {
								intRtnUpload =1;
								strRtnFileName = sSaveFileName;
								strRtnFileUrl = fileUrl;
								strRtnMessage = "Upload has been done successfully.";
								logger.info(strRtnMessage);
							}else {
								strRtnMessage = "생성한 파일이 존재하지 않습니다.";
								logger.info(strRtnMessage);
							}
						} catch (Exception e) {
							strRtnMessage = "파일생성을 실패했습니다.";
							logger.info(strRtnMessage);
						} finally {
							savedFile = null;
							// The temporary part data is removed whether the write succeeded or
							// failed.
							item.delete(); // 업로드 임시 저장 내역 삭제
						}

					}
				}
			}
		} catch (Exception e) {
			strRtnMessage = "Upload Fail:" + e.getMessage();
			logger.info(strRtnMessage);
		}

		// 클라이언트에게 결과값 돌려주기 위한 부분
		String strJson = "";
		map.put("uploaded", intRtnUpload);
		map.put("filename", strRtnFileName);
		// The URL is prefixed with the context path. When nothing was saved it is the context path
		// alone.
		map.put("url", request.getContextPath() + strRtnFileUrl);
		try {
			ObjectMapper mapper = new ObjectMapper();
			// html 응답에 포함되므로 '<' 는 유니코드 이스케이프 처리
			strJson = mapper.writeValueAsString(map).replace("<", "\\u003c");
		} catch (Exception e) {
			strJson = "";
		}

		// 클라이언트에게 결과값 돌려주기 위한 부분
		// ckeditor에서 넘어오는 콜백함수
		String callback = request.getParameter("CKEditorFuncNum");
		// 콜백 번호는 숫자만 허용
		if (callback != null && !callback.matches("\\d+")) {
			// The callback number is written into the script unquoted, so only digits may pass.
			// Anything else is printed as null.
			callback = null;
		}

		// 글을 쓰고 있던 ckeditor 창에 불러주기위한 클라이언트 스크립트 호출
		PrintWriter printWriter = response.getWriter();
		printWriter.println(strJson);
		// On failure a third argument carries the message for CKEditor to display. On success only
		// the URL is passed.
		if (intRtnUpload != 1) {
			printWriter.println("<script>" + "window.parent.CKEDITOR.tools.callFunction(" + callback + ",'"
					+ escapeJs(request.getContextPath() + strRtnFileUrl) + "','" + escapeJs(strRtnMessage) + "')" + "</script>");
		} else {
			printWriter.println("<script>" + "window.parent.CKEDITOR.tools.callFunction(" + callback + ",'"
					+ escapeJs(request.getContextPath() + strRtnFileUrl) + "')" + "</script>");
		}
		printWriter.close();
	}

	// 스크립트 문자열 리터럴 안에 넣을 값의 특수문자 처리
	private static String escapeJs(String value) {
		// A null input returns null, which the caller's concatenation prints as "null".
		if (value == null) {
			return null;
		}
		// Backslashes are escaped first, so the backslashes added for quotes and line breaks are
		// not doubled. '<' becomes \x3c so no "</script>" can end the block early.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
}
