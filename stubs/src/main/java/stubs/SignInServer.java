// Stand-in for the SDK's sign-in server (not the real service): an HTTP server on 127.0.0.1 that
// answers POST /login with name and password. An unknown name is registered with its password; a
// known one must match. The reply carries a member id, a fresh token, bound=false and user_item_only.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class SignInServer implements HttpHandler {

  private final HttpServer server;
  private final boolean userItemOnly;
  private final Map<String, String> passwords = new HashMap<String, String>();
  private final Map<String, String> memberIds = new HashMap<String, String>();

  public SignInServer(boolean userItemOnly) throws IOException {
    this.userItemOnly = userItemOnly;
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/login", this);
    server.start();
  }

  // The address to give the SDK as c3733.base_url
  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    Map<String, String> form = parseForm(exchange.getRequestBody());
    String name = form.get("username");
    String password = form.get("password");
    JSONObject reply = new JSONObject();
    try {
      synchronized (this) {
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
          reply.put("status", 0).put("msg", "账号和密码不能为空");
        } else if (passwords.containsKey(name) && !passwords.get(name).equals(password)) {
          reply.put("status", 0).put("msg", "密码错误");
        } else {
          if (!passwords.containsKey(name)) {
            passwords.put(name, password);
            memberIds.put(name, String.valueOf(10001 + memberIds.size()));
          }
          reply.put("status", 1).put("mem_id", memberIds.get(name))
              .put("user_token", UUID.randomUUID().toString())
              .put("bound", false).put("user_item_only", userItemOnly);
        }
      }
    } catch (JSONException e) {
      throw new IOException(e);
    }
    byte[] body = reply.toString().getBytes("UTF-8");
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(200, body.length);
    OutputStream out = exchange.getResponseBody();
    out.write(body);
    out.close();
  }

  private static Map<String, String> parseForm(InputStream in) throws IOException {
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    for (int n; (n = in.read(buffer)) > 0; ) {
      body.write(buffer, 0, n);
    }
    Map<String, String> form = new HashMap<String, String>();
    for (String pair : body.toString("UTF-8").split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
      }
    }
    return form;
  }
}
