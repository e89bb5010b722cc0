package replacement.webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.h2.api.Trigger;
import org.h2.tools.RunScript;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Replacement for the app's SOAP web service (LHWebServiceJQ/Service.asmx), which can't be had
 * here. A small HTTP server on loopback answers SOAP 1.1 POSTs on /LHWebServiceJQ/Service.asmx:
 * GetXmlData(str) and SetData(str), taken from the body element's name (namespace and SOAPAction
 * are ignored), run the T-SQL batch in "str" on an in-memory H2 database in MSSQLServer mode that
 * holds schema.sql (and procedures.sql when it is on the class path).
 * GetXmlData answers the batch's first result set as the escaped text
 * &lt;T&gt;&lt;R&gt;&lt;C&gt;v&lt;/C&gt;...&lt;/R&gt;...&lt;/T&gt; (NULL as an empty cell, dates as
 * yyyy/M/d H:mm:ss, flags as 1/0) and an empty text when the batch has no result set; SetData
 * answers "1" once the batch ran; an SQL error answers a SOAP Fault.
 * Start: main [port [seed file]] (port 8080 and seed.sql by default); tests call start(0).
 */
public class WebServiceServer {
    static final String PATH = "/LHWebServiceJQ/Service.asmx";
    private static final String SCRIPTS = "/replacement/webservice/";
    private static final AtomicInteger DATABASES = new AtomicInteger();

    /** exec name args, in all the forms that the app writes: [dbo].[P] 'a', dbo. P'a', P 1,2 */
    private static final Pattern EXEC = Pattern.compile(
            "\\s*exec(?:ute)?\\s+((?:(?:\\[[^\\]]*\\]|[\\w@#$]+)\\s*\\.\\s*)*(?:\\[[^\\]]*\\]|[\\w@#$]+))(.*)",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern CONVERT_DATE = Pattern.compile(
            "CONVERT\\s*\\(\\s*n?varchar\\s*\\(\\s*\\d+\\s*\\)\\s*,\\s*([^,()]+?)\\s*,\\s*23\\s*\\)",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern STUFF_XML_PATH = Pattern.compile(
            "STUFF\\s*\\(\\s*\\(\\s*SELECT\\s+'([^']*)'\\s*\\+\\s*(.+?)\\s+FROM\\s+(.+?)\\s+FOR\\s+XML\\s+PATH\\s*\\(\\s*''\\s*\\)\\s*\\)"
                    + "\\s*,\\s*1\\s*,\\s*\\d+\\s*,\\s*''\\s*\\)",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern SLASH_DATE = Pattern.compile(
            "\\d{4}/\\d{1,2}/\\d{1,2}(?: \\d{1,2}:\\d{1,2}(?::\\d{1,2}(?:\\.\\d{1,7})?)?)?");

    private final HttpServer http;
    private final Connection db;

    private WebServiceServer(HttpServer http, Connection db) {
        this.http = http;
        this.db = db;
    }

    /** Starts a server with a new empty database on the loopback port (0 = a free port). */
    public static WebServiceServer start(int port) throws IOException, SQLException {
        Connection db = org.h2.Driver.load().connect("jdbc:h2:mem:ScenicAreasGuide" + DATABASES.incrementAndGet()
                + ";MODE=MSSQLServer;IGNORE_CATALOGS=TRUE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DATABASE_TO_UPPER=FALSE",
                new Properties());
        Statement statement = db.createStatement();
        statement.execute("CREATE SCHEMA dbo");
        statement.execute("SET SCHEMA dbo");
        statement.close();
        runScript(db, script("schema.sql", true));
        Reader procedures = script("procedures.sql", false);
        if (procedures != null) {
            runScript(db, procedures);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final WebServiceServer server = new WebServiceServer(http, db);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.handle(exchange);
            }
        });
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Loads the start data of seed.sql (the README's start). */
    public void runSeed() throws SQLException, IOException {
        runScript(db, script("seed.sql", true));
    }

    /** Runs one statement with its values as parameters; tests make their rows with it. */
    public int execute(String sql, Object... values) throws SQLException {
        java.sql.PreparedStatement statement = db.prepareStatement(sql);
        try {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            return statement.executeUpdate();
        } finally {
            statement.close();
        }
    }

    public static void main(String[] args) throws Exception {
        WebServiceServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        runScript(server.db, args.length > 1
                ? new InputStreamReader(new FileInputStream(args[1]), "UTF-8") : script("seed.sql", true));
        System.out.println("Web service on http://127.0.0.1:" + server.getPort() + PATH
                + " (run the app with -Dmytu2.webservice=127.0.0.1:" + server.getPort() + ")");
    }

    /** A script beside this class on the class path, else in stubs/replacement/webservice/ under the working folder. */
    private static Reader script(String name, boolean required) throws IOException {
        InputStream in = WebServiceServer.class.getResourceAsStream(SCRIPTS + name);
        File file = new File("stubs" + SCRIPTS + name);
        if (in == null && file.isFile()) {
            in = new FileInputStream(file);
        }
        if (in == null && required) {
            throw new FileNotFoundException(SCRIPTS + name);
        }
        return in == null ? null : new InputStreamReader(in, "UTF-8");
    }

    private static void runScript(Connection db, Reader script) throws SQLException, IOException {
        try {
            RunScript.execute(db, script);
        } finally {
            script.close();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // The raw target: the app's URL has a double slash (ipnow ends in '/'), and a parsed
            // "//LHWebServiceJQ/..." would read its first part as a host name.
            String target = exchange.getRequestURI().toString().replaceAll("[?#].*", "");
            if (!PATH.equalsIgnoreCase(target.replaceAll("/+", "/"))) {
                send(exchange, 404, "text/plain; charset=utf-8", "Not found");
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain; charset=utf-8", "Only POST");
                return;
            }
            Element call;
            String sql;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Node body = factory.newDocumentBuilder().parse(exchange.getRequestBody())
                        .getElementsByTagNameNS("*", "Body").item(0);
                call = body == null ? null : firstChild(body, null);
                if (call == null) {
                    sendFault(exchange, "soap:Client", "The request has no SOAP Body with a method");
                    return;
                }
                Element str = firstChild(call, "str");
                sql = str == null || "true".equals(str.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"))
                        ? null : str.getTextContent();
            } catch (Exception e) {
                sendFault(exchange, "soap:Client", "Bad SOAP request: " + e);
                return;
            }
            String method = call.getLocalName();
            String result;
            try {
                if ("GetXmlData".equals(method) && sql != null) {
                    result = run(sql);
                    result = result == null ? "" : result;
                } else if ("SetData".equals(method) && sql != null) {
                    run(sql);
                    result = "1";
                } else {
                    sendFault(exchange, "soap:Client", sql == null ? "Parameter str is missing" : "Unknown method " + method);
                    return;
                }
            } catch (SQLException e) {
                sendFault(exchange, "soap:Server", e.getMessage());
                return;
            }
            String ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
            send(exchange, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                    + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                    + "<soap:Body><" + method + "Response xmlns=\"" + escape(ns) + "\"><" + method + "Result>" + escape(result)
                    + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>");
        } finally {
            exchange.close();
        }
    }

    /**
     * Runs the statements of the batch in order, as SQL Server does, and gives the first result set
     * as a table string, or null when no statement gave one.
     */
    private synchronized String run(String batch) throws SQLException {
        String first = null;
        for (String part : split(batch)) {
            Statement statement = db.createStatement();
            try {
                if (statement.execute(rewrite(part)) && first == null) {
                    first = table(statement.getResultSet());
                }
            } finally {
                statement.close();
            }
        }
        return first;
    }

    /** Splits a batch at the semicolons that stand outside quotes and brackets; blank parts are dropped. */
    static List<String> split(String batch) {
        List<String> parts = new ArrayList<String>();
        char close = 0;
        int start = 0;
        for (int i = 0; i < batch.length(); i++) {
            char c = batch.charAt(i);
            if (close != 0) {
                if (c == close) {
                    close = 0;
                }
            } else if (c == '\'' || c == '"') {
                close = c;
            } else if (c == '[') {
                close = ']';
            } else if (c == ';') {
                parts.add(batch.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(batch.substring(start));
        List<String> statements = new ArrayList<String>();
        for (String part : parts) {
            if (part.trim().length() > 0) {
                statements.add(part);
            }
        }
        return statements;
    }

    /**
     * The app's T-SQL, changed only where H2 can't run it as written:
     * - exec name args: H2 runs EXEC only for functions that give a value, not for those that give a
     *   result set, so every exec becomes CALL name(args), which runs both kinds;
     * - CONVERT(varchar(n), x, 23): H2 has no style argument, so it becomes FORMATDATETIME(x, 'yyyy-MM-dd');
     * - STUFF((SELECT 's'+x FROM ... FOR XML PATH('')),1,n,''): H2 has neither STUFF nor FOR XML,
     *   so it becomes (SELECT LISTAGG(x, 's') FROM ...), the same joined list;
     * - date literals with slashes ('2017/6/1 9:05:00'): SQL Server reads them as dates, H2 only
     *   with dashes, so their slashes become dashes.
     */
    static String rewrite(String sql) {
        Matcher exec = EXEC.matcher(sql);
        if (exec.matches()) {
            sql = "CALL " + exec.group(1) + "(" + exec.group(2).trim() + ")";
        }
        sql = CONVERT_DATE.matcher(sql).replaceAll("FORMATDATETIME($1, 'yyyy-MM-dd')");
        Matcher stuff = STUFF_XML_PATH.matcher(sql);
        StringBuffer joined = new StringBuffer();
        while (stuff.find()) {
            stuff.appendReplacement(joined, Matcher.quoteReplacement(
                    "(SELECT LISTAGG(" + stuff.group(2) + ", '" + stuff.group(1) + "') FROM " + stuff.group(3) + ")"));
        }
        stuff.appendTail(joined);
        sql = joined.toString();
        StringBuilder dated = new StringBuilder();
        int from = 0;
        for (int open = sql.indexOf('\''); open >= 0; open = sql.indexOf('\'', from)) {
            int end = open + 1;
            while (end < sql.length() && (sql.charAt(end) != '\'' || end + 1 < sql.length() && sql.charAt(end + 1) == '\'')) {
                end += sql.charAt(end) == '\'' ? 2 : 1;
            }
            String literal = sql.substring(open + 1, Math.min(end, sql.length()));
            dated.append(sql, from, open + 1)
                    .append(SLASH_DATE.matcher(literal).matches() ? literal.replace('/', '-') : literal);
            from = Math.min(end, sql.length());
        }
        return dated.append(sql.substring(from)).toString();
    }

    /** The result set as &lt;T&gt;&lt;R&gt;&lt;C&gt;v&lt;/C&gt;...&lt;/R&gt;...&lt;/T&gt;, with no white space between tags. */
    private static String table(ResultSet rows) throws SQLException {
        ResultSetMetaData meta = rows.getMetaData();
        SimpleDateFormat dateTime = new SimpleDateFormat("yyyy/M/d H:mm:ss");
        SimpleDateFormat time = new SimpleDateFormat("H:mm:ss");
        StringBuilder table = new StringBuilder("<T>");
        while (rows.next()) {
            table.append("<R>");
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                String value;
                switch (meta.getColumnType(i)) {
                    case Types.TIMESTAMP:
                    case Types.TIMESTAMP_WITH_TIMEZONE:
                    case Types.DATE:
                        value = rows.getTimestamp(i) == null ? null : dateTime.format(rows.getTimestamp(i));
                        break;
                    case Types.TIME:
                        value = rows.getTime(i) == null ? null : time.format(rows.getTime(i));
                        break;
                    case Types.BOOLEAN:
                    case Types.BIT:
                        value = rows.getObject(i) == null ? null : rows.getBoolean(i) ? "1" : "0";
                        break;
                    case Types.DOUBLE:
                    case Types.FLOAT:
                    case Types.REAL:
                        value = rows.getObject(i) == null ? null
                                : BigDecimal.valueOf(rows.getDouble(i)).stripTrailingZeros().toPlainString();
                        break;
                    case Types.DECIMAL:
                    case Types.NUMERIC:
                        value = rows.getBigDecimal(i) == null ? null : rows.getBigDecimal(i).toPlainString();
                        break;
                    default:
                        value = rows.getString(i);
                }
                table.append("<C>").append(value == null ? "" : value).append("</C>");
            }
            table.append("</R>");
        }
        return table.append("</T>").toString();
    }

    private static Element firstChild(Node parent, String localName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (localName == null || localName.equals(node.getLocalName()))) {
                return (Element) node;
            }
        }
        return null;
    }

    private static void sendFault(HttpExchange exchange, String code, String message) throws IOException {
        send(exchange, 500, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>" + code + "</faultcode><faultstring>" + escape(String.valueOf(message))
                + "</faultstring><detail /></soap:Fault></soap:Body></soap:Envelope>");
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("\r", "&#13;");
    }

    /** Trigger of schema.sql: gives each new TouristRegistrateInfo row its TouristBaseInfo row. */
    public static class NewTourist implements Trigger {
        @Override
        public void init(Connection conn, String schemaName, String triggerName, String tableName, boolean before, int type) {
        }

        @Override
        public void fire(Connection conn, Object[] oldRow, Object[] newRow) throws SQLException {
            PreparedStatement insert = conn.prepareStatement(
                    "INSERT INTO dbo.TouristBaseInfo (TID) SELECT ? WHERE NOT EXISTS (SELECT 1 FROM dbo.TouristBaseInfo WHERE TID = ?)");
            try {
                insert.setObject(1, newRow[0]);
                insert.setObject(2, newRow[0]);
                insert.executeUpdate();
            } finally {
                insert.close();
            }
        }

        @Override
        public void close() {
        }

        @Override
        public void remove() {
        }
    }
}
