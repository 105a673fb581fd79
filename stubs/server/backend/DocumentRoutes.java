// Backend stand-in (stubs/server): legal documents and the PDFs they point at.
package backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Legal documents from the seed's "documents" ({name: {title, icon, open_as, file}}).
 *
 * GET api/v3/legal_documents/{name} (token), e.g. user_manual: {"title", "icon" (doc|shield|terms),
 *     "open_as" (pdf|url), "url"}, the url being this server's documents/{file}; unknown name
 *     gives 404.
 * GET documents/{file} (no token, as the app's PDF screen fetches it): a one-page PDF showing the
 *     document's title; unknown file gives 404.
 */
public class DocumentRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.get("api/v3/legal_documents/{name}", request -> {
            request.user();
            String name = request.pathParam("name");
            JsonObject document = request.state().document(name);
            if (document == null) {
                throw ApiError.notFound("No legal document " + name,
                        "That document is not available.");
            }
            JsonObject body = new JsonObject();
            body.addProperty("title", Json.string(document, "title"));
            body.addProperty("icon", Json.string(document, "icon"));
            body.addProperty("open_as", Json.string(document, "open_as"));
            body.addProperty("url", request.baseUrl() + "documents/" + Json.string(document, "file"));
            return Response.json(body);
        });
        router.get("documents/{file}", request -> {
            String file = request.pathParam("file");
            JsonObject document = request.state().documentByFile(file);
            if (document == null) {
                throw ApiError.notFound("No document file " + file,
                        "That document is not available.");
            }
            return Response.bytes("application/pdf", pdf(Json.string(document, "title")));
        });
    }

    /** A valid one-page PDF with the text in Helvetica (non-ASCII shown as "?"). */
    static byte[] pdf(String text) {
        StringBuilder escaped = new StringBuilder();
        for (char c : (text == null ? "" : text).toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                escaped.append('\\').append(c);
            } else {
                escaped.append(c >= 32 && c < 127 ? c : '?');
            }
        }
        String content = "BT /F1 24 Tf 72 720 Td (" + escaped + ") Tj ET\n";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] "
                    + "/Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream",
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder table = new StringBuilder();
        table.append("xref\n0 ").append(objects.length + 1).append("\n");
        table.append("0000000000 65535 f \n");
        for (int offset : offsets) {
            table.append(String.format("%010d 00000 n \n", offset));
        }
        table.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\n");
        table.append("startxref\n").append(xref).append("\n%%EOF\n");
        write(out, table.toString());
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        out.write(bytes, 0, bytes.length);
    }
}
