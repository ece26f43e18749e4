package com.jalrevio.safebutton.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrevio.safebutton.model.data.Child;
import com.jalrevio.safebutton.model.data.Message;
import com.jalrevio.safebutton.model.data.Plan;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * A stand-in for the app's backend, for tests and the start command. It answers the api/v3
 * endpoints of ApiInterface on 127.0.0.1 in this JVM and keeps every device's state in memory.
 * activate-client always refuses: a device is activated only by a test calling activate(deviceId).
 * The operator's side (processCase, addOperatorMessage, closeCase) and the settings are Java calls.
 * Tests use shared(), which runs on one port per JVM and sets the "safebutton.api.url" property,
 * and reset() between tests.
 */
public class ApiStub {

    public static final String PREFIX = "/api/v3/";
    public static final int APP_VERSION = 5000208;

    private static ApiStub shared;

    private final Gson gson = new Gson();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    private final int port;
    private HttpServer server;

    /**
     * Every request received, as (path without the prefix, JSON body), in order.
     */
    public final List<Map.Entry<String, JsonObject>> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, String> imageTypes = new HashMap<>();
    private int nextId = 1;
    private int version = APP_VERSION;
    private boolean immediate;
    private int foregroundTimer, backgroundTimer, childTrackTimer;

    /**
     * The state kept for one device. Cases, chat messages, locations and consultation requests
     * are the JSON objects the app sent or got back.
     */
    public static class Device {
        public final JsonObject client = new JsonObject();
        public final List<JsonObject> cases = new ArrayList<>();
        public JsonObject openCase;
        public final Map<String, List<JsonObject>> chats = new HashMap<>();
        public final List<JsonObject> locations = new ArrayList<>();
        public final List<JsonObject> consultations = new ArrayList<>();
        public final JsonArray messages = new JsonArray();
        public JsonObject plan;
        public JsonObject reactive;
        public boolean regionServed = true;
        public final JsonArray children = new JsonArray();
        public final Map<String, JsonArray> childLocations = new HashMap<>();
    }

    public ApiStub(int port) {
        this.port = port;
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * The one instance of this JVM, started on a free port; its baseUrl is put in the
     * "safebutton.api.url" system property that ApiClient reads.
     */
    public static synchronized ApiStub shared() throws IOException {
        if (shared == null) {
            shared = new ApiStub(0);
            shared.start();
            System.setProperty("safebutton.api.url", shared.baseUrl());
        }
        return shared;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public synchronized void reset() {
        received.clear();
        devices.clear();
        images.clear();
        imageTypes.clear();
        version = APP_VERSION;
        immediate = false;
        foregroundTimer = backgroundTimer = childTrackTimer = 0;
    }

    // Test calls

    public synchronized Device device(String deviceId) {
        Device device = devices.get(deviceId.toLowerCase());
        if (device == null) {
            device = new Device();
            JsonObject client = device.client;
            client.addProperty("DeviceId", deviceId);
            client.addProperty("Status", "NotActivated");
            client.addProperty("Type", "Client");
            for (String field : new String[]{"FirstName", "LastName", "Patronymic", "ImageUrl", "Birthday", "Email",
                    "PhoneNumber", "City", "Address", "CarModel", "CarPlateNumber", "OperatorPhone", "PushId",
                    "ContractorName", "ContractorImageUrl", "RegistrationUrl", "TowTruckPhone"}) {
                client.addProperty(field, "");
            }
            client.addProperty("IsTrackingAvailable", false);
            client.addProperty("IsTrackable", false);
            client.addProperty("IsTrackableByParent", "Off");
            client.addProperty("IsRegistrationCompleted", true);
            client.addProperty("IsServicesExpired", false);
            client.addProperty("IsPlanAvailable", false);
            client.addProperty("Timestamp", now());
            devices.put(deviceId.toLowerCase(), device);
        }
        return device;
    }

    /**
     * The purchase check passed: the device is activated, paid, not expired and registered.
     */
    public synchronized void activate(String deviceId) {
        JsonObject client = device(deviceId).client;
        client.addProperty("Status", "Activated");
        client.addProperty("IsServicesExpired", false);
        client.addProperty("IsRegistrationCompleted", true);
        client.addProperty("RegistrationUrl", "");
        client.addProperty("Timestamp", now());
    }

    public synchronized void setServicesExpired(String deviceId, boolean expired) {
        device(deviceId).client.addProperty("IsServicesExpired", expired);
    }

    public synchronized void setRegistrationCompleted(String deviceId, boolean completed, String registrationUrl) {
        device(deviceId).client.addProperty("IsRegistrationCompleted", completed);
        device(deviceId).client.addProperty("RegistrationUrl", registrationUrl);
    }

    /**
     * A device whose region is not served gets ErrorCode 23 on activate-case.
     */
    public synchronized void setRegionServed(String deviceId, boolean served) {
        device(deviceId).regionServed = served;
    }

    public synchronized void processCase(String deviceId, String carModel, String plateNumber, String color, double latitude, double longitude) {
        JsonObject openCase = device(deviceId).openCase;
        openCase.addProperty("Status", "Processing");
        openCase.addProperty("GbrCarModel", carModel);
        openCase.addProperty("GbrCarPlateNumber", plateNumber);
        openCase.addProperty("GbrCarColor", color);
        openCase.addProperty("GbrLatitude", latitude);
        openCase.addProperty("GbrLongitude", longitude);
        openCase.addProperty("Timestamp", now());
    }

    public synchronized void closeCase(String deviceId) {
        Device device = device(deviceId);
        device.openCase.addProperty("Status", "Closed");
        device.openCase = null;
    }

    /**
     * Posts to the open case's chat, one second after its last message at the earliest, since the
     * app tells messages apart by timestamp.
     */
    public synchronized JsonObject addOperatorMessage(String deviceId, String authorName, String text) {
        List<JsonObject> chat = device(deviceId).chats.get(device(deviceId).openCase.get("CaseId").getAsString());
        long time = System.currentTimeMillis();
        if (!chat.isEmpty()) {
            time = Math.max(time, time(chat.get(chat.size() - 1).get("Timestamp").getAsString()) + 1000);
        }
        JsonObject message = new JsonObject();
        message.addProperty("MessageId", String.valueOf(nextId++));
        message.addProperty("Status", "Active");
        message.addProperty("Type", "Operator");
        message.addProperty("AuthorName", authorName);
        message.addProperty("AuthorImageUrl", "");
        message.addProperty("Message", text);
        message.addProperty("Timestamp", dateFormat.format(new Date(time)));
        chat.add(message);
        return message;
    }

    public synchronized void setPlan(String deviceId, Plan plan) {
        device(deviceId).plan = gson.toJsonTree(plan).getAsJsonObject();
    }

    public synchronized void addMessage(String deviceId, Message message) {
        device(deviceId).messages.add(gson.toJsonTree(message));
    }

    public synchronized void setReactive(String deviceId, String name, String website, String photoUrl) {
        JsonObject reactive = new JsonObject();
        reactive.addProperty("Name", name);
        reactive.addProperty("Website", website);
        reactive.addProperty("PhotoUrl", photoUrl);
        reactive.addProperty("Timestamp", now());
        device(deviceId).reactive = reactive;
    }

    /**
     * A child whose parent this device is, sent in sync-state's ChildList.
     */
    public synchronized void addChild(String deviceId, Child child) {
        device(deviceId).children.add(gson.toJsonTree(child));
    }

    /**
     * A location of that child, sent in ChildTracking when the app asks for track data.
     */
    public synchronized void addChildLocation(String deviceId, String childId, double latitude, double longitude) {
        JsonObject location = new JsonObject();
        location.addProperty("Latitude", latitude);
        location.addProperty("Longitude", longitude);
        location.addProperty("Timestamp", now());
        device(deviceId).childLocations.computeIfAbsent(childId, id -> new JsonArray()).add(location);
    }

    public synchronized void setVersion(int version, boolean immediate) {
        this.version = version;
        this.immediate = immediate;
    }

    public synchronized void setTimers(int foregroundSeconds, int backgroundSeconds, int childTrackSeconds) {
        foregroundTimer = foregroundSeconds;
        backgroundTimer = backgroundSeconds;
        childTrackTimer = childTrackSeconds;
    }

    public JsonObject lastRequest(String path) {
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i).getKey().equals(path)) {
                    return received.get(i).getValue();
                }
            }
        }
        return null;
    }

    // Serving

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] answer = null;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            if (exchange.getRequestMethod().equals("GET")) {
                answer = images.get(path);
                type = imageTypes.get(path);
            } else if (path.startsWith(PREFIX)) {
                JsonObject response = answer(path.substring(PREFIX.length()), body, exchange.getRequestHeaders().getFirst("Content-Type"));
                if (response != null) {
                    answer = gson.toJson(response).getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
        }
        exchange.close();
    }

    private JsonObject answer(String path, byte[] body, String contentType) {
        JsonObject image = null;
        JsonObject request;
        if (path.equals("upload-image")) {
            image = part(body, contentType, "file");
            request = gson.fromJson(image.get("uploadImage").getAsString(), JsonObject.class);
        } else {
            request = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        }
        received.add(new AbstractMap.SimpleEntry<>(path, request));
        String deviceId = request.get("DeviceId").getAsString();
        Device device = device(deviceId);
        JsonObject client = device.client;
        JsonObject response = new JsonObject();
        response.addProperty("DeviceId", deviceId);
        response.addProperty("ErrorCode", 0);
        switch (path) {
            case "get-version":
                JsonObject dVersion = new JsonObject();
                dVersion.addProperty("Version", version);
                dVersion.addProperty("Immediate", immediate);
                response.add("Version", dVersion);
                break;
            case "activate-client":
                response.addProperty("ActivateClientResult", false);
                break;
            case "sync-state":
                JsonObject stateClient = request.getAsJsonObject("Client");
                if (stateClient != null) {
                    copy(stateClient, client, "PushId", "BatteryPercentage");
                }
                JsonArray approved = new JsonArray();
                if (request.has("ClientLocation")) {
                    for (JsonElement location : request.getAsJsonArray("ClientLocation")) {
                        device.locations.add(location.getAsJsonObject());
                        approved.add(location.getAsJsonObject().get("Timestamp"));
                    }
                }
                response.add("ClientLocation", approved);
                response.add("Client", client);
                response.add("Case", device.openCase);
                JsonArray chatHistory = new JsonArray();
                if (device.openCase != null) {
                    long since = time(request.has("ChatHistoryTimestamp") ? request.get("ChatHistoryTimestamp").getAsString() : "01/01/1970 00:00:00");
                    for (JsonObject message : device.chats.get(device.openCase.get("CaseId").getAsString())) {
                        if (time(message.get("Timestamp").getAsString()) > since) {
                            chatHistory.add(message);
                        }
                    }
                }
                response.add("ChatHistory", chatHistory);
                response.add("Reactive", device.reactive);
                response.add("ChildList", device.children);
                if (request.has("IsPCTrackDataNeed") && request.get("IsPCTrackDataNeed").getAsBoolean()) {
                    JsonArray tracking = new JsonArray();
                    for (Map.Entry<String, JsonArray> history : device.childLocations.entrySet()) {
                        JsonObject track = new JsonObject();
                        track.addProperty("ChildId", history.getKey());
                        track.add("ClientLocationHistory", history.getValue());
                        tracking.add(track);
                    }
                    response.add("ChildTracking", tracking);
                }
                response.addProperty("SyncForegroundTimer", foregroundTimer);
                response.addProperty("SyncBackgroundTimer", backgroundTimer);
                response.addProperty("PCChildTrackTimer", childTrackTimer);
                break;
            case "activate-case":
                if (!client.get("Status").getAsString().equals("Activated") || client.get("IsServicesExpired").getAsBoolean()) {
                    response.addProperty("ErrorCode", 22);
                } else if (!device.regionServed) {
                    response.addProperty("ErrorCode", 23);
                } else {
                    JsonObject sent = request.getAsJsonObject("Case");
                    JsonObject newCase = new JsonObject();
                    String caseId = String.valueOf(nextId++);
                    newCase.addProperty("CaseId", caseId);
                    newCase.addProperty("Status", "Opened");
                    newCase.addProperty("Type", sent.get("Type").getAsString());
                    newCase.addProperty("TimerInMinutes", sent.has("TimerInMinutes") ? sent.get("TimerInMinutes").getAsInt() : 0);
                    newCase.addProperty("TimerStartedAt", sent.has("TimerStartedAt") ? sent.get("TimerStartedAt").getAsString() : "");
                    newCase.addProperty("ContractorId", sent.has("ContractorId") ? sent.get("ContractorId").getAsString() : "");
                    newCase.addProperty("GbrCarModel", "");
                    newCase.addProperty("GbrCarPlateNumber", "");
                    newCase.addProperty("GbrCarColor", "");
                    newCase.addProperty("GbrLatitude", 0.0);
                    newCase.addProperty("GbrLongitude", 0.0);
                    newCase.addProperty("Timestamp", now());
                    JsonObject location = request.getAsJsonObject("ClientLocation");
                    location.addProperty("CaseId", caseId);
                    device.locations.add(location);
                    device.cases.add(newCase);
                    device.chats.put(caseId, new ArrayList<>());
                    device.openCase = newCase;
                    response.add("Case", newCase);
                }
                break;
            case "cancel-case":
                if (device.openCase != null) {
                    device.openCase.addProperty("Status", "Closed");
                    device.openCase = null;
                }
                break;
            case "create-message":
                JsonObject message = request.getAsJsonObject("ChatMessage");
                message.addProperty("MessageId", String.valueOf(nextId++));
                device.chats.computeIfAbsent(request.get("CaseId").getAsString(), id -> new ArrayList<>()).add(message);
                response.add("ChatMessage", message);
                break;
            case "update-client":
                copy(request.getAsJsonObject("Client"), client, "FirstName", "LastName", "Patronymic", "Birthday", "Email",
                        "PhoneNumber", "City", "Address", "CarModel", "CarPlateNumber", "IsTrackable", "PushId");
                client.addProperty("Timestamp", now());
                response.add("Client", client);
                break;
            case "upload-image":
                String url = "/images/" + nextId++;
                images.put(url, image.get("file").getAsString().getBytes(StandardCharsets.ISO_8859_1));
                imageTypes.put(url, image.get("fileType").getAsString());
                String imageUrl = "http://127.0.0.1:" + server.getAddress().getPort() + url;
                client.addProperty("ImageUrl", imageUrl);
                client.addProperty("Timestamp", now());
                response.addProperty("ImageUrl", imageUrl);
                break;
            case "request-consultation":
                device.consultations.add(request);
                response.addProperty("RequestConsultationResult", true);
                break;
            case "get-plan":
                JsonObject plan = device.plan;
                if (plan == null) {
                    plan = gson.fromJson("{Id:0,Name:'',Description:'',PlanUrl:'',ExpirationDate:'',Prolongation:false,TariffOptions:[]}", JsonObject.class);
                }
                response.add("Plan", plan);
                break;
            case "get-messages":
                response.add("Messages", device.messages);
                break;
            case "logout-client":
                client.addProperty("Status", "NotActivated");
                client.addProperty("Timestamp", now());
                break;
            default:
                return null;
        }
        return response;
    }

    /**
     * Reads a multipart body into {part name: text}; the part named filePart also gives
     * "fileType". Bytes are kept as ISO-8859-1 text.
     */
    private static JsonObject part(byte[] body, String contentType, String filePart) {
        JsonObject parts = new JsonObject();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            String content = part.substring(split + 4, part.length() - 2);
            if (name.equals(filePart)) {
                parts.addProperty("fileType", headers.replaceAll("(?si).*content-type: *([^\\r\\n]*).*", "$1"));
            } else {
                content = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
            parts.addProperty(name, content);
        }
        return parts;
    }

    private static void copy(JsonObject from, JsonObject to, String... fields) {
        for (String field : fields) {
            if (from.has(field)) {
                to.add(field, from.get(field));
            }
        }
    }

    private String now() {
        return dateFormat.format(new Date());
    }

    private long time(String timestamp) {
        try {
            return dateFormat.parse(timestamp).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
