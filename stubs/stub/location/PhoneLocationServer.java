package stub.location;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the phone-number location API that both call screens ask
 * (GET /dianhua_api/open/location?tel=N), which can't be reached here. It looks the number's first
 * three digits up in a small table of the prefixes the project's numbers use and answers in the
 * API's shape; an unknown prefix gets no entry. stubs/hosts points the API's host name at
 * 127.0.0.1, where this listens (port 80 unless another is given).
 */
public class PhoneLocationServer {
    // prefix, province, city, operator
    private static final String[][] PREFIXES = {
            {"134", "河北", "石家庄", "移动"}, {"138", "广东", "广州", "移动"},
            {"150", "浙江", "杭州", "移动"}, {"187", "江苏", "南京", "移动"},
            {"130", "山东", "济南", "联通"}, {"186", "上海", "上海", "联通"},
            {"133", "四川", "成都", "电信"}, {"189", "湖北", "武汉", "电信"}};

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/dianhua_api/open/location", PhoneLocationServer::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String tel = "";
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("tel=")) {
                tel = pair.substring(4);
            }
        }
        String entry = "";
        for (String[] row : PREFIXES) {
            if (tel.startsWith(row[0])) {
                entry = "\"" + tel + "\":{\"detail\":{\"province\":\"" + row[1] + "\",\"area\":[{\"city\":\"" + row[2]
                        + "\"}],\"operator\":\"" + row[3] + "\"},\"location\":\"" + row[1] + row[2] + row[3] + "\"}";
            }
        }
        byte[] body = ("{\"response\":{" + entry + "},\"responseHeader\":{\"status\":200}}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
    }
}
