// Stands in for the customs calculator API at http://customs-api.example, which is not available here:
// a small HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 that computes every answer from the
// request and the data in customs-data.json (a small TN VED tree, rates, countries, USD rate).
package customsapi;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.DoubleNode;
import com.fasterxml.jackson.databind.node.LongNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The customs API's endpoints, as ApiService calls them and the app's parsers read them:
 * /pages/searchcodes.php, /tnved/ajax.php (sections, type=node, type=mobilenode, type=info),
 * /pages/calculator.php and POST /goodsCalculatorRequest.php. Any other path answers 404.
 */
public final class CustomsApiStandIn {

    /** The form fields (device, data) of each POST /goodsCalculatorRequest.php, in order. */
    public static final List<Map<String, String>> received = new CopyOnWriteArrayList<>();

    private static final ObjectMapper JSON = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private static final Locale RU = new Locale("ru");
    private static final String PER_KG = "USD/кг";

    private static Data data;
    private static String url;

    /** A TN VED node: a section (roman numeral code), a group, or a goods leaf with rates and stats. */
    record Node(int id, String code, String name, List<Node> children, ObjectNode rates, Map<String, String> stats) {
        List<Node> kids() { return children == null ? List.of() : children; }
        boolean goods() { return kids().isEmpty(); }
        boolean section() { return !code.chars().allMatch(Character::isDigit); }
        String descr() { return (section() ? "Раздел " : "") + code + " - " + name; }
        String rate(String rateCode) { return rates.path(rateCode).path("rate").asText("0"); }
    }

    record Country(String code, String name, boolean preference) {}

    /** Customs fee in roubles for a customs value up to up_to_rub roubles (no limit when absent). */
    record Bracket(Long up_to_rub, long fee_rub) {}

    record Data(double usd_rate, double preference_factor, List<Bracket> fee_brackets,
                Map<String, String> payment_names, List<Country> countries, List<Node> tree) {}

    /** One calculated payment: its sum in USD and roubles (unrounded) and the rate it was computed at. */
    private record Pay(String type, double usd, double rub, String rate, String rateType) {}

    private CustomsApiStandIn() {}

    /**
     * Starts the server once per JVM on 127.0.0.1 and a free port, sets the system property
     * "customs.api.url" to its address and returns that address.
     */
    public static synchronized String start() {
        if (url == null) {
            try (InputStream in = CustomsApiStandIn.class.getResourceAsStream("/customsapi/customs-data.json")) {
                data = JSON.readValue(Objects.requireNonNull(in, "/customsapi/customs-data.json is not on the class path"), Data.class);
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", CustomsApiStandIn::handle);
                server.start();
                url = "http://127.0.0.1:" + server.getAddress().getPort();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("customs.api.url", url);
        return url;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            JsonNode answer;
            try {
                Map<String, String> query = decodeForm(exchange.getRequestURI().getRawQuery());
                answer = switch (path) {
                    case "/pages/searchcodes.php" -> search(query.getOrDefault("phrase", ""));
                    case "/tnved/ajax.php" -> tnved(query.getOrDefault("type", ""), query.getOrDefault("id", "").trim());
                    case "/pages/calculator.php" -> calculate(query);
                    case "/goodsCalculatorRequest.php" -> "POST".equals(exchange.getRequestMethod())
                            ? calcRequest(decodeForm(new String(exchange.getRequestBody().readAllBytes(), UTF_8)))
                            : null;
                    default -> null;
                };
            } catch (IllegalArgumentException e) { // a malformed %-escape or number
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            if (answer == null) {
                exchange.sendResponseHeaders(path.equals("/goodsCalculatorRequest.php") ? 405 : 404, -1);
                return;
            }
            byte[] body = JSON.writeValueAsBytes(answer);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
    }

    /** Decodes a query string or an x-www-form-urlencoded body as UTF-8; the last of repeated keys wins. */
    private static Map<String, String> decodeForm(String raw) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
        }
        return fields;
    }

    // ---- search and the TN VED tree

    private static Stream<Node> all(List<Node> nodes) {
        return nodes.stream().flatMap(n -> Stream.concat(Stream.of(n), all(n.kids())));
    }

    private static Stream<Node> goods() {
        return all(data.tree()).filter(Node::goods);
    }

    /** Goods whose name contains the phrase (any case) or whose code starts with it (spaces ignored). */
    private static ObjectNode search(String phrase) {
        String words = phrase.trim().toLowerCase(RU);
        String digits = words.replace(" ", "");
        ArrayNode found = JSON.createArrayNode();
        if (!words.isEmpty()) {
            goods().filter(g -> g.name().toLowerCase(RU).contains(words) || g.code().startsWith(digits))
                    .forEach(g -> found.addObject().put("code", g.code()).put("name", g.name()));
        }
        return found.isEmpty() ? object().put("type", "empty") : object().put("type", "success").set("data", found);
    }

    private static ObjectNode tnved(String type, String id) {
        Node node = all(data.tree()).filter(n -> String.valueOf(n.id()).equals(id)).findFirst().orElse(null);
        switch (type) {
            case "":
                return list(data.tree());
            case "node":
                return node != null && !node.goods() ? list(node.kids()) : failure();
            case "info":
                return node != null && node.goods()
                        ? object().put("success", true).put("code", node.code()).set("data", node.rates())
                        : failure();
            case "mobilenode":
                return mobileNode(id);
            default:
                return failure();
        }
    }

    private static ObjectNode failure() {
        return object().put("success", false);
    }

    private static ObjectNode list(List<Node> nodes) {
        ArrayNode items = JSON.createArrayNode();
        nodes.forEach(n -> items.addObject().put("id", n.id()).put("descr", n.descr()).put("flag", n.goods() ? 0 : 1));
        return object().put("success", true).set("data", items);
    }

    /**
     * The tree from the sections down to the deepest node for the typed code: at each level it goes
     * into the child whose code the typed code starts with, else, while the typed code is longer
     * than the code reached, into the only child with a code starting with it (a section when it is
     * the only one holding such codes). That node is "selected"; nothing is when no section fits.
     */
    private static ObjectNode mobileNode(String typed) {
        List<Node> path = new ArrayList<>();
        List<Node> level = data.tree();
        String reached = "";
        while (reached.length() < typed.length()) {
            List<Node> fits = level.stream().filter(n -> fits(n, typed)).toList();
            Node next = fits.stream().filter(n -> !n.section() && typed.startsWith(n.code())).findFirst()
                    .orElse(fits.size() == 1 ? fits.get(0) : null);
            if (next == null) {
                break;
            }
            path.add(next);
            level = next.kids();
            reached = next.section() ? reached : next.code();
        }
        ObjectNode tree = object();
        expand(tree, data.tree(), path, 0);
        return object().put("success", true).set("data", tree);
    }

    private static boolean fits(Node node, String typed) {
        return node.section() ? node.kids().stream().anyMatch(c -> fits(c, typed))
                : typed.startsWith(node.code()) || node.code().startsWith(typed);
    }

    /** Puts the nodes keyed by id; the one on the path at this depth gets its children as "childs". */
    private static void expand(ObjectNode into, List<Node> nodes, List<Node> path, int depth) {
        for (Node n : nodes) {
            ObjectNode item = into.putObject(String.valueOf(n.id()))
                    .put("idx", n.id()).put("descr", n.descr()).put("flag", n.goods() ? 0 : 1);
            if (depth < path.size() && path.get(depth) == n) {
                if (depth == path.size() - 1) {
                    item.put("selected", true);
                }
                if (!n.goods()) {
                    expand(item.putObject("childs"), n.kids(), path, depth + 1);
                }
            }
        }
    }

    // ---- calculator

    private static ObjectNode calculate(Map<String, String> q) {
        Node goods = goods().filter(g -> g.code().equals(q.get("code"))).findFirst().orElse(null);
        if (goods == null) {
            return object().put("type", "error");
        }
        double usdRate = data.usd_rate();
        double cost = number(q, "cost");
        double weight = number(q, "weight");
        boolean imports = !"false".equals(q.get("direction"));
        boolean preference = "on".equals(q.get("preference_enabled"));
        Country country = data.countries().stream()
                .filter(c -> !c.code().equals("000") && c.code().equals(q.get("country_code"))).findFirst().orElse(null);
        boolean perKg = goods.rate("IMPORT_DUTY").endsWith(PER_KG);
        long costRub = Math.round(cost * usdRate);

        ObjectNode d = object();
        ObjectNode basis = d.putObject("basis");
        ObjectNode costBasis = basis.putObject("cost").put("name", "Стоимость товара").put("unit", "USD");
        costBasis.set("value", numberNode(cost));
        costBasis.put("value_rub", costRub);
        if (imports && perKg) {
            basis.putObject("weight").put("name", "Вес").put("unit", "кг").set("value", numberNode(weight));
        }

        // VAT options are the goods' special VAT rates; the one asked with specials_vat is used.
        ObjectNode vatOptions = object();
        String vatRate = goods.rate("VAT");
        for (JsonNode special : goods.rates().path("VAT").path("SPECIAL")) {
            String rate = special.path("rate").asText();
            boolean asked = rate.equals(q.get("specials_vat"));
            vatRate = asked ? rate : vatRate;
            vatOptions.putObject(rate).put("enabled", asked).put("description", rate + " % - " + special.path("description").asText());
        }

        List<Pay> pays = new ArrayList<>();
        double feeRub = cost > 0 ? data.fee_brackets().stream()
                .filter(b -> b.up_to_rub() == null || costRub <= b.up_to_rub()).findFirst().orElseThrow().fee_rub() : 0;
        pays.add(new Pay("fee", feeRub / usdRate, feeRub, text(feeRub), "руб."));
        if (imports) {
            double share = preference && country != null && country.preference() ? data.preference_factor() : 1;
            double dutyRate = rateValue(goods.rate("IMPORT_DUTY")) * share;
            double duty = perKg ? weight * dutyRate : cost * dutyRate / 100;
            pays.add(pay("import_duty", duty, dutyRate, perKg ? PER_KG : "%"));
            double exciseRate = rateValue(goods.rate("EXCISE"));
            double excise = (cost + duty) * exciseRate / 100;
            if (exciseRate > 0) {
                pays.add(pay("excise", excise, exciseRate, "%"));
            }
            pays.add(pay("vat", (cost + duty + excise) * rateValue(vatRate) / 100, rateValue(vatRate), "%"));
        } else {
            double exportRate = rateValue(goods.rate("EXPORT_TAX"));
            pays.add(pay("export_tax", cost * exportRate / 100, exportRate, "%"));
        }

        d.putObject("preference").put("enabled", preference);
        ObjectNode stats = d.putObject("stats");
        goods.stats().forEach(stats::put);
        d.put("direction", imports);
        ObjectNode payments = d.putObject("payments");
        for (Pay p : pays) {
            boolean options = p.type().equals("vat") && !vatOptions.isEmpty();
            payments.putObject(p.type()).set("specials", options ? vatOptions : JSON.createArrayNode());
        }
        d.put("code", goods.code());
        ObjectNode countryNode = d.putObject("country");
        if (country == null) {
            countryNode.putNull("code").put("name", "");
        } else {
            countryNode.put("code", country.code()).put("name", country.name());
        }
        ArrayNode countries = d.putArray("countries");
        data.countries().forEach(c -> countries.addObject().put("code", c.code()).put("name", c.name()));
        d.put("usd_rate", usdRate);

        // Each sum is rounded to kopecks and cents; "atall" adds the rounded sums. A zero is "0".
        ObjectNode total = d.putObject("total");
        double allRub = 0, allUsd = 0;
        for (Pay p : pays) {
            double rub = round2(p.rub()), usd = round2(p.usd());
            allRub += rub;
            allUsd += usd;
            total.putObject(p.type()).put("name", data.payment_names().get(p.type()))
                    .put("summa", money(rub)).put("summa_usd", money(usd))
                    .put("rate", p.rate()).put("rate_type", p.rateType()).put("currency_rate", text(usdRate));
        }
        total.putObject("atall").put("summa", money(allRub)).put("summa_usd", money(allUsd));
        return object().put("type", "success").set("data", d);
    }

    private static Pay pay(String type, double usd, double rate, String rateType) {
        return new Pay(type, usd, usd * data.usd_rate(), text(rate), rateType);
    }

    /** The number a rate text starts with: "20" gives 20, "0.5 USD/кг" gives 0.5. */
    private static double rateValue(String rate) {
        return Double.parseDouble(rate.split(" ")[0]);
    }

    private static double number(Map<String, String> q, String key) {
        String value = q.getOrDefault(key, "").trim();
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    private static JsonNode numberNode(double x) {
        return x == Math.rint(x) ? LongNode.valueOf((long) x) : DoubleNode.valueOf(x);
    }

    private static double round2(double x) {
        return BigDecimal.valueOf(x).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** A sum as plain text with at most two decimals: 0 gives "0", 1234.50 gives "1234.5". */
    private static String money(double x) {
        return text(round2(x));
    }

    private static String text(double x) {
        return BigDecimal.valueOf(x).stripTrailingZeros().toPlainString();
    }

    // ---- the request form

    /** Success when data has person.name, person.email and at least one service; else says what is missing. */
    private static ObjectNode calcRequest(Map<String, String> form) {
        received.add(Collections.unmodifiableMap(form));
        JsonNode request;
        try {
            request = JSON.readTree(form.getOrDefault("data", ""));
        } catch (JsonProcessingException e) {
            request = null;
        }
        if (request == null || !request.isObject()) {
            return object().put("status", "failure").put("message", "Не получены данные заявки");
        }
        List<String> missing = new ArrayList<>();
        if (blank(request.path("person").path("name"))) {
            missing.add("имя");
        }
        if (blank(request.path("person").path("email"))) {
            missing.add("e-mail");
        }
        if (request.path("services").isEmpty()) {
            missing.add("услуги");
        }
        return missing.isEmpty()
                ? object().put("status", "success").put("message", "Заявка принята, мы ответим на " + request.path("person").path("email").asText())
                : object().put("status", "failure").put("message", "Не указаны: " + String.join(", ", missing));
    }

    private static boolean blank(JsonNode node) {
        return !node.isTextual() || node.asText().isBlank();
    }

    private static ObjectNode object() {
        return JSON.createObjectNode();
    }
}
