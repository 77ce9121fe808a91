/*
 * Stand-in for the restaurant's REST backend, which can't be had here. It answers every path of
 * RestHandler.RestInterface, the two Google web service paths the app calls (directions, geocode)
 * and one staff path that moves an order's status (StaffUpdateOrderStatus), working on the seed file
 * stubs/backend/seed.json and on state kept in memory. Test-scope code: the tests and the README's
 * command start it; the app never ships it.
 */
package com.brarenia.peppers.backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.BiFunction;

public class BackendServer {

    private static final String SEED = "stubs/backend/seed.json";
    private static final int TOP_DISHES = 4;
    private static final int STATUS_OUT_FOR_DELIVERY = 6;
    private static final String DELIVERY = "3";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("h:mm a", Locale.US);

    private interface Route {
        JsonElement answer(JsonObject body, Map<String, String> query);
    }

    /** Any answer but a success: a refusal (HTTP 200, Success false) or an HTTP error. */
    private static class Reply extends RuntimeException {
        final int code;
        final JsonObject body;

        Reply(int code, JsonObject body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final JsonObject seed, branch;
    private final Map<Integer, JsonObject> dishes = new LinkedHashMap<>(), users = new LinkedHashMap<>(),
            addresses = new LinkedHashMap<>(), orders = new LinkedHashMap<>();
    private final List<JsonObject> reservations = new ArrayList<>(), intents = new ArrayList<>();
    /** dish id -> user id -> that user's rating. */
    private final Map<Integer, Map<Integer, Integer>> userRatings = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();

    private BackendServer(int port, String seedPath) throws IOException {
        seed = new JsonParser().parse(Files.readString(Path.of(seedPath))).getAsJsonObject();
        branch = seed.getAsJsonObject("branch");
        for (JsonElement c : seed.getAsJsonArray("categories"))
            for (JsonElement d : c.getAsJsonObject().getAsJsonArray("menu")) dishes.put(id(d), d.getAsJsonObject());
        routes.put("MobileUserSignUp", this::signUp);
        routes.put("MobileUserLogin", this::login);
        routes.put("MobileSaveSocialUser", this::socialUser);
        routes.put("MobileAppMainData", this::mainData);
        routes.put("GetCategoriesByBranchId", this::categories);
        routes.put("getMenuVariationAndChoicesByMenuId", this::choices);
        routes.put("MobileGetCouponsByUser", this::coupons);
        routes.put("GetDeliveryCharges", this::deliveryCharges);
        routes.put("MobileAddUserAddress", this::addAddress);
        routes.put("GetAddressTypes", (b, q) -> seed.getAsJsonArray("address_types").deepCopy());
        routes.put("MobileUpdateUserAddress", this::updateAddress);
        routes.put("MobileGetAddressByUser", this::userAddresses);
        routes.put("ValidateCoupon", this::validateCoupon);
        routes.put("StripeCreatePaymentIntent", this::paymentIntent);
        routes.put("MobilePlaceOrder", this::placeOrder);
        routes.put("MobileOrderHistory", this::orderHistory);
        routes.put("MobileGetOrderTracking", this::tracking);
        routes.put("GetBranchTimings", (b, q) -> checkBranch(b) ? seed.getAsJsonArray("timings").deepCopy() : null);
        routes.put("MobileReserveTables", this::reserve);
        routes.put("MobileRateDish", this::rateDish);
        routes.put("StaffUpdateOrderStatus", this::staffStatus);
        routes.put("maps/api/directions/json", this::directions);
        routes.put("maps/api/geocode/json", this::geocode);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on loopback with the seed file of the working directory; port 0 takes a free port. */
    public static BackendServer start(int port) {
        return start(port, SEED);
    }

    private static BackendServer start(int port, String seedPath) {
        try {
            return new BackendServer(port, seedPath);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: [port (8080)] [seed file (stubs/backend/seed.json)]. */
    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : SEED);
        System.out.println("Backend stand-in listening on http://localhost:" + s.port() + "/");
        Thread.currentThread().join();
    }

    // ---- dispatch and replies

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonElement out;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> query = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isBlank() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
            Route route = routes.get(path);
            if (route == null) throw new Reply(404, error(404, "No such path: " + path));
            JsonElement data = route.answer(body, query);
            out = path.startsWith("maps/") ? data : envelope(true, null, data);
        } catch (Reply r) {
            code = r.code;
            out = r.body;
        } catch (RuntimeException e) {
            code = 500;
            out = error(500, "Bad request: " + e.getMessage());
        }
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** A JSON object from key, value pairs; values may be JSON trees, strings, numbers, booleans or null. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** A copy of the given keys of src. */
    private static JsonObject copy(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, src.has(k) ? src.get(k).deepCopy() : JsonNull.INSTANCE);
        return o;
    }

    private static JsonObject envelope(boolean ok, String message, JsonElement data) {
        return obj("Success", ok, "ErrorMessage", message, "Data", data, "Status", ok ? 200 : 400);
    }

    private static JsonObject error(int status, String message) {
        return obj("status", String.valueOf(status), "message", message);
    }

    private static Reply refuse(String message) {
        return refuse(message, null);
    }

    private static Reply refuse(String message, JsonElement data) {
        return new Reply(200, envelope(false, message, data));
    }

    private static Reply forbid(String message) {
        return new Reply(403, error(403, message));
    }

    // ---- reading bodies (ids may come as strings or numbers)

    private static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Integer intOrNull(JsonElement e) {
        try {
            return e == null || e.isJsonNull() ? null : Integer.valueOf(e.getAsInt());
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static int num(JsonObject b, String key) {
        Integer i = intOrNull(b.get(key));
        if (i == null) throw refuse("Missing or unreadable " + key);
        return i;
    }

    private static double dbl(JsonObject b, String key) {
        try {
            return b.get(key).getAsDouble();
        } catch (RuntimeException e) {
            throw refuse("Missing or unreadable " + key);
        }
    }

    private static int id(JsonElement o) {
        return o.getAsJsonObject().get("id").getAsInt();
    }

    private static String money(double x) {
        return String.format(Locale.ROOT, "%.2f", x);
    }

    private boolean checkBranch(JsonObject b) {
        Integer id = intOrNull(b.get("branch_id"));
        if (id == null || id != id(branch)) throw refuse("Unknown branch");
        return true;
    }

    private JsonObject user(JsonObject b) {
        Integer id = intOrNull(b.get("user_id"));
        JsonObject u = id == null ? null : users.get(id);
        if (u == null) throw forbid("Unknown user, please log in again");
        return u;
    }

    // ---- users

    private JsonObject findUser(String key, String value) {
        for (JsonObject u : users.values()) if (str(u, key).equalsIgnoreCase(value)) return u;
        return null;
    }

    private static JsonObject loginData(JsonObject u) {
        return copy(u, "id", "first_name", "last_name", "email", "cell_num");
    }

    private JsonObject newUser(Object... kv) {
        JsonObject u = obj(kv);
        u.addProperty("id", users.size() + 1);
        users.put(id(u), u);
        return u;
    }

    private JsonElement signUp(JsonObject b, Map<String, String> q) {
        String email = str(b, "email").trim();
        if (email.isEmpty() || str(b, "password").isEmpty()) throw refuse("E-mail and password are required");
        if (findUser("email", email) != null) throw refuse("This e-mail is already registered");
        return loginData(newUser("first_name", str(b, "first_name"), "last_name", str(b, "last_name"), "email", email,
                "password", str(b, "password"), "cell_num", str(b, "cell_num")));
    }

    private JsonElement login(JsonObject b, Map<String, String> q) {
        String email = str(b, "email").trim(), password = str(b, "password");
        JsonObject u = email.isEmpty() ? null : findUser("email", email);
        if (u == null || password.isEmpty() || !password.equals(str(u, "password")))
            throw refuse("Wrong e-mail or password");
        return loginData(u);
    }

    private JsonElement socialUser(JsonObject b, Map<String, String> q) {
        String social = str(b, "social_app_id");
        if (social.isEmpty()) throw refuse("Missing social_app_id");
        JsonObject u = findUser("social_app_id", social);
        if (u == null) {
            String[] name = str(b, "name").trim().split("\\s+", 2);
            u = newUser("first_name", name[0], "last_name", name.length > 1 ? name[1] : "", "email", "", "cell_num", "",
                    "social_app_id", social, "login_type_id", b.get("login_type_id"));
        }
        return loginData(u);
    }

    // ---- branch and menu

    private static boolean isOpen(String open, String close, LocalTime now) {
        LocalTime o = LocalTime.parse(open, CLOCK), c = LocalTime.parse(close, CLOCK);
        boolean afterOpen = !now.isBefore(o), beforeClose = !now.isAfter(c);
        return o.isAfter(c) ? afterOpen || beforeClose : afterOpen && beforeClose;
    }

    /** All ratings of a dish: the seed's, then one per user who rated it. */
    private List<Integer> ratings(int dishId) {
        List<Integer> all = new ArrayList<>();
        for (JsonElement r : dishes.get(dishId).getAsJsonArray("ratings")) all.add(r.getAsInt());
        all.addAll(userRatings.getOrDefault(dishId, Collections.emptyMap()).values());
        return all;
    }

    private double meanRating(int dishId) {
        return ratings(dishId).stream().mapToInt(Integer::intValue).average().orElse(0);
    }

    /** A dish as TopDishList: its rating is the rounded mean of all its ratings. */
    private JsonObject dish(int dishId, Integer userId) {
        JsonObject o = copy(dishes.get(dishId), "id", "name", "price", "image");
        Map<Integer, Integer> byUser = userRatings.getOrDefault(dishId, Collections.emptyMap());
        o.add("rating", obj("rating", Math.round(meanRating(dishId)), "ratedby", ratings(dishId).size(),
                "user_rating", byUser.getOrDefault(userId, 0), "date_created", null));
        return o;
    }

    private JsonElement mainData(JsonObject b, Map<String, String> q) {
        checkBranch(b);
        Integer userId = str(b, "user_id").isEmpty() ? null : id(user(b));
        JsonObject o = copy(branch, "name", "contact_number", "town_id", "latitude", "longitude", "tax_include",
                "tax_percent", "service_fee", "open_time", "close_time", "is_freedelivery", "minimum_order_value");
        o.addProperty("restaurant_open",
                isOpen(str(branch, "open_time"), str(branch, "close_time"), LocalTime.now(ZoneOffset.UTC)));
        JsonArray top = new JsonArray();
        dishes.keySet().stream().sorted(Comparator.comparingDouble((Integer i) -> -meanRating(i)).thenComparing(i -> i))
                .limit(TOP_DISHES).forEach(i -> top.add(dish(i, userId)));
        o.add("top_dish_list", top);
        return o;
    }

    private JsonElement categories(JsonObject b, Map<String, String> q) {
        checkBranch(b);
        JsonArray out = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            JsonObject cat = copy(c.getAsJsonObject(), "id", "name");
            JsonArray menu = new JsonArray();
            for (JsonElement d : c.getAsJsonObject().getAsJsonArray("menu")) menu.add(dish(id(d), null));
            cat.add("menu", menu);
            out.add(cat);
        }
        return out;
    }

    private JsonElement choices(JsonObject b, Map<String, String> q) {
        JsonObject d = dishes.get(intOrNull(GSON.toJsonTree(q.get("menu_id"))));
        if (d == null) throw refuse("Unknown dish");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"variations", "menu_choice_groups"})
            o.add(k, d.has(k) ? d.get(k).deepCopy() : new JsonArray());
        return o;
    }

    // ---- coupons

    private static boolean expired(JsonObject coupon) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd h:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(str(coupon, "valid_till")).before(new Date());
        } catch (ParseException e) {
            return true;
        }
    }

    private JsonElement coupons(JsonObject b, Map<String, String> q) {
        user(b);
        JsonArray out = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("coupons"))
            if (!expired(c.getAsJsonObject())) out.add(obj("coupon", c));
        return out;
    }

    private JsonElement validateCoupon(JsonObject b, Map<String, String> q) {
        user(b);
        JsonObject c = null;
        for (JsonElement e : seed.getAsJsonArray("coupons"))
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(str(b, "coupon_code").trim())) c = e.getAsJsonObject();
        if (c == null) throw refuse("Invalid coupon code");
        if (expired(c)) throw refuse("This coupon has expired");
        if (dbl(b, "order_amt") < dbl(c, "min_value"))
            throw refuse("This coupon needs an order of at least \u00a3" + str(c, "min_value"));
        return copy(c, "id", "discount_type", "dicount");
    }

    // ---- delivery and addresses

    /** Great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The fee is the rate per km times the distance, free where the branch delivers free or above its threshold. */
    private JsonElement deliveryCharges(JsonObject b, Map<String, String> q) {
        checkBranch(b);
        double dist = km(dbl(branch, "latitude"), dbl(branch, "longitude"), dbl(b, "latitude"), dbl(b, "longitude"));
        double radius = dbl(branch, "delivery_radius_km");
        if (dist > radius)
            throw refuse(String.format(Locale.ROOT, "Sorry, this address is %.1f km away; we deliver within %.0f km",
                    dist, radius));
        double amount = b.has("order_amt") ? dbl(b, "order_amt") : 0;
        boolean free = num(branch, "is_freedelivery") == 1 || amount >= dbl(branch, "free_delivery_over");
        return new JsonPrimitive(money(free ? 0 : dist * dbl(branch, "delivery_rate_per_km")));
    }

    private void fillAddress(JsonObject a, JsonObject b) {
        int type = num(b, "address_type_id");
        boolean known = false;
        for (JsonElement t : seed.getAsJsonArray("address_types")) known |= id(t) == type;
        if (!known) throw refuse("Unknown address type");
        double lat = dbl(b, "latitude"), lng = dbl(b, "longitude");
        a.addProperty("address_type_id", type);
        for (String k : new String[]{"address1", "street_name", "house_no"}) a.addProperty(k, str(b, k));
        a.addProperty("latitude", lat);
        a.addProperty("longitude", lng);
    }

    private static JsonObject addressOut(JsonObject a) {
        return copy(a, "id", "address_type_id", "address1", "street_name", "house_no", "latitude", "longitude");
    }

    private JsonElement addAddress(JsonObject b, Map<String, String> q) {
        JsonObject a = obj("id", addresses.size() + 1, "user_id", id(user(b)));
        fillAddress(a, b);
        addresses.put(id(a), a);
        return addressOut(a);
    }

    private JsonElement updateAddress(JsonObject b, Map<String, String> q) {
        JsonObject u = user(b), a = addresses.get(intOrNull(b.get("id")));
        if (a == null || num(a, "user_id") != id(u)) throw refuse("Unknown address");
        fillAddress(a, b);
        return addressOut(a);
    }

    private JsonElement userAddresses(JsonObject b, Map<String, String> q) {
        int userId = id(user(b));
        JsonArray out = new JsonArray();
        for (JsonObject a : addresses.values()) if (num(a, "user_id") == userId) out.add(addressOut(a));
        return out;
    }

    // ---- payment, orders, tracking

    /** Records an intent to pay; nothing is charged. */
    private JsonElement paymentIntent(JsonObject b, Map<String, String> q) {
        JsonObject u = user(b);
        double amount = dbl(b, "amount");
        if (amount <= 0) throw refuse("The amount must be above zero");
        String intentId = "pi_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        JsonObject o = obj("intent_id", intentId,
                "client_secret", intentId + "_secret_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24));
        intents.add(obj("user_id", id(u), "amount", amount, "status", "requires_payment_method", "intent", o));
        return o.deepCopy();
    }

    private String statusName(int statusId) {
        for (JsonElement s : seed.getAsJsonArray("order_statuses"))
            if (id(s) == statusId) return str(s.getAsJsonObject(), "name");
        return null;
    }

    /** An order as orderHistory.Datum (the app hides a delivery row of exactly "0.0"). */
    private JsonObject orderOut(JsonObject o) {
        JsonObject d = copy(o, "id", "dailyorder_id", "order_date", "status_id");
        double fee = dbl(o, "delivery_fee");
        d.addProperty("status", statusName(num(o, "status_id")));
        d.addProperty("sub_total", money(dbl(o, "sub_total")));
        d.addProperty("tax_amount", Math.round(dbl(o, "tax_amount") * 100) / 100.0);
        d.addProperty("delivery_charge", fee == 0 ? "0.0" : money(fee));
        d.addProperty("service_charge", money(dbl(o, "service_fee")));
        d.addProperty("discount_amount", money(dbl(o, "discount_amount")));
        d.addProperty("total", money(dbl(o, "total")));
        JsonArray details = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("order_detail")) {
            JsonObject line = e.getAsJsonObject();
            details.add(obj("id", num(line, "id"), "menu_name", str(line, "menu_name"), "price", dbl(line, "price"),
                    "quantity", num(line, "quantity")));
        }
        d.add("order_detail", details);
        for (String k : new String[]{"paid_online", "payment_intent_id"}) if (o.has(k)) d.add(k, o.get(k));
        return d;
    }

    private JsonElement placeOrder(JsonObject b, Map<String, String> q) {
        checkBranch(b);
        JsonObject u = user(b);
        JsonElement items = b.get("order_detail");
        if (items == null || !items.isJsonArray()) items = new JsonArray();
        if (items.getAsJsonArray().size() == 0) throw refuse("The order has no items");
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject line = e.getAsJsonObject();
            if (!dishes.containsKey(intOrNull(line.get("id")))) throw refuse("Unknown dish in the order");
            if (num(line, "quantity") < 1 || dbl(line, "price") < 0) throw refuse("Unreadable order line");
        }
        boolean delivery = DELIVERY.equals(str(b, "order_type_id"));
        JsonObject address = delivery ? addresses.get(intOrNull(b.get("add_id"))) : null;
        if (delivery && (address == null || num(address, "user_id") != id(u)))
            throw refuse("Please select a delivery address");
        LocalDateTime now = LocalDateTime.now();
        int daily = 1;
        for (JsonObject o : orders.values()) if (str(o, "order_date").startsWith(now.toLocalDate().toString())) daily++;
        JsonObject o = obj("id", orders.size() + 1, "dailyorder_id", daily, "status_id", 1, "user_id", id(u),
                "order_date", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")),
                "branch_id", num(b, "branch_id"), "order_type_id", str(b, "order_type_id"),
                "add_id", delivery ? id(address) : 0, "order_detail", items);
        for (String k : new String[]{"sub_total", "tax_amount", "delivery_fee", "service_fee", "discount_amount", "total"})
            o.addProperty(k, b.has(k) && !b.get(k).isJsonNull() ? dbl(b, k) : 0);
        for (String k : new String[]{"tax_include", "tax_percent", "coupon_id", "discount_per", "instructions", "paid_online", "payment_intent_id"})
            if (b.has(k)) o.add(k, b.get(k));
        orders.put(id(o), o);
        return orderOut(o);
    }

    private JsonElement orderHistory(JsonObject b, Map<String, String> q) {
        checkBranch(b);
        int userId = id(user(b)), branchId = num(b, "branch_id");
        JsonArray out = new JsonArray();
        List<JsonObject> list = new ArrayList<>(orders.values());
        Collections.reverse(list);
        for (JsonObject o : list)
            if (num(o, "user_id") == userId && num(o, "branch_id") == branchId) out.add(orderOut(o));
        return out;
    }

    private JsonObject order(JsonElement id) {
        JsonObject o = orders.get(intOrNull(id));
        if (o == null) throw forbid("Unknown order");
        return o;
    }

    private JsonElement tracking(JsonObject b, Map<String, String> q) {
        JsonObject o = order(GSON.toJsonTree(q.get("order_id")));
        if (num(o, "status_id") != STATUS_OUT_FOR_DELIVERY)
            throw refuse("This order is not out for delivery", new JsonObject());
        JsonObject a = addresses.get(num(o, "add_id"));
        return obj("start_latitude", str(branch, "latitude"), "start_longitude", str(branch, "longitude"),
                "end_latitude", str(a, "latitude"), "end_longitude", str(a, "longitude"));
    }

    /** The staff's side: {"order_id":N,"status_id":M} moves order N to status M. */
    private JsonElement staffStatus(JsonObject b, Map<String, String> q) {
        JsonObject o = order(b.get("order_id"));
        int status = num(b, "status_id");
        if (statusName(status) == null) throw refuse("Unknown status");
        if (status == STATUS_OUT_FOR_DELIVERY && !DELIVERY.equals(str(o, "order_type_id")))
            throw refuse("Only a delivery order can go out for delivery");
        o.addProperty("status_id", status);
        return orderOut(o);
    }

    // ---- reservations and ratings

    private static <T> T parse(String s, BiFunction<String, DateTimeFormatter, T> parser, String... patterns) {
        for (String p : patterns)
            try {
                return parser.apply(s.trim().toUpperCase(Locale.US), DateTimeFormatter.ofPattern(p, Locale.US));
            } catch (RuntimeException ignored) {
            }
        return null;
    }

    private JsonElement reserve(JsonObject b, Map<String, String> q) {
        checkBranch(b);
        JsonObject u = user(b);
        int persons = num(b, "persons"), seats = num(branch, "seats");
        if (persons < 1) throw refuse("Please give the number of persons");
        if (persons > seats) throw refuse("We can seat at most " + seats + " persons");
        LocalDate date = parse(str(b, "date"), LocalDate::parse, "yyyy-MM-dd", "dd/MM/yyyy", "dd-MM-yyyy", "d/M/yyyy");
        LocalTime time = parse(str(b, "time"), LocalTime::parse, "h:mm a", "hh:mm a", "H:mm", "HH:mm", "HH:mm:ss");
        if (date == null) throw refuse("Please give a date");
        if (time == null && !str(b, "time").isEmpty()) throw refuse("Please give a time");
        LocalDate today = LocalDate.now();
        if (date.isBefore(today) || date.isEqual(today) && time != null && time.isBefore(LocalTime.now()))
            throw refuse("That date is in the past");
        JsonObject r = obj("id", reservations.size() + 1, "user_id", id(u), "branch_id", num(b, "branch_id"),
                "date", str(b, "date"), "time", str(b, "time"), "persons", persons, "note", str(b, "note"));
        reservations.add(r);
        return r.deepCopy();
    }

    private JsonElement rateDish(JsonObject b, Map<String, String> q) {
        int userId = id(user(b));
        Integer dishId = intOrNull(b.get("dish_id"));
        if (!dishes.containsKey(dishId)) throw refuse("Unknown dish");
        int rating = num(b, "rating");
        if (rating < 1 || rating > 5) throw refuse("A rating is from 1 to 5");
        userRatings.computeIfAbsent(dishId, k -> new HashMap<>()).put(userId, rating);
        return obj("dish_id", dishId, "rating", dish(dishId, userId).get("rating"));
    }

    // ---- Google web services

    private static double[] latLng(String s) {
        try {
            String[] p = s.split(",");
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The standard encoded polyline format: each point as its change from the previous, in 1e-5 degrees. */
    private static String polyline(List<double[]> points) {
        StringBuilder sb = new StringBuilder();
        long[] last = {0, 0};
        for (double[] p : points)
            for (int i = 0; i < 2; i++) {
                long e5 = Math.round(p[i] * 1e5), delta = e5 - last[i];
                last[i] = e5;
                for (long v = delta < 0 ? ~(delta << 1) : delta << 1; ; v >>= 5) {
                    if (v < 0x20) {
                        sb.append((char) (v + 63));
                        break;
                    }
                    sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                }
            }
        return sb.toString();
    }

    private static JsonObject location(double[] p) {
        return obj("lat", p[0], "lng", p[1]);
    }

    /** A route part from a to z, at 30 km/h, with its distance and duration. */
    private static JsonObject part(double[] a, double[] z) {
        double metres = km(a[0], a[1], z[0], z[1]) * 1000;
        // Times assume a steady 30 km/h (about 8.33 m/s) over great-circle distance, unlike
        // Google, which uses road distance and speeds. For example, 1 km gives 120 s, shown as "2
        // mins"; any part gives at least "1 min".
        long seconds = Math.round(metres / (30 / 3.6)), mins = Math.max(1, Math.round(seconds / 60.0));
        String text = String.format(Locale.ROOT, "%.1f km", metres / 1000);
        return obj("distance", obj("text", text, "value", Math.round(metres)),
                "duration", obj("text", mins + (mins == 1 ? " min" : " mins"), "value", seconds),
                "start_location", location(a), "end_location", location(z));
    }

    /** One route, a straight line split into four steps. */
    private JsonElement directions(JsonObject b, Map<String, String> q) {
        // Origin and destination are read only as "lat,lng". A place name or address, which the
        // Google Directions API also accepts, gets INVALID_REQUEST here. Any API key in the query
        // is ignored, unlike Google, which denies requests without a valid key.
        double[] from = latLng(q.getOrDefault("origin", "")), to = latLng(q.getOrDefault("destination", ""));
        if (from == null || to == null) return obj("routes", new JsonArray(), "status", "INVALID_REQUEST");
        // The route is the straight line between the two points, cut into four equal steps, unlike
        // the Google Directions API, which follows roads. For example, (0,0) to (0.004,0.008)
        // gives points every 0.001 latitude and 0.002 longitude.
        int parts = 4;
        List<double[]> points = new ArrayList<>();
        for (int i = 0; i <= parts; i++)
            points.add(new double[]{from[0] + (to[0] - from[0]) * i / parts, from[1] + (to[1] - from[1]) * i / parts});
        JsonArray steps = new JsonArray();
        for (int i = 0; i < parts; i++) {
            JsonObject step = part(points.get(i), points.get(i + 1));
            step.add("polyline", obj("points", polyline(points.subList(i, i + 2))));
            steps.add(step);
        }
        JsonObject leg = part(from, to);
        leg.add("steps", steps);
        JsonArray legs = new JsonArray(), routes = new JsonArray();
        legs.add(leg);
        routes.add(obj("legs", legs, "overview_polyline", obj("points", polyline(points)), "summary", "Straight line"));
        return obj("routes", routes, "status", "OK");
    }

    /** The seed places whose name holds the address asked for (ignoring case). */
    private JsonElement geocode(JsonObject b, Map<String, String> q) {
        // Only the seed's places whose name contains the asked text are found, ignoring case,
        // unlike the Google Geocoding API, which resolves arbitrary addresses.
        String asked = q.getOrDefault("address", "").trim().toLowerCase(Locale.ROOT);
        JsonArray results = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            if (!asked.isEmpty() && str(p, "name").toLowerCase(Locale.ROOT).contains(asked))
                results.add(obj("formatted_address", p.get("formatted_address"),
                        "geometry", obj("location", location(new double[]{dbl(p, "lat"), dbl(p, "lng")})),
                        "address_components", p.get("address_components")));
        }
        return obj("results", results,
                "status", asked.isEmpty() ? "INVALID_REQUEST" : results.size() == 0 ? "ZERO_RESULTS" : "OK");
    }
}
