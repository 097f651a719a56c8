/*
 * Holds the typed result of ApiService.profilePicture. A Kavitha root wraps a Graphql, and the
 * Graphql wraps one Shortcode_media describing a media item: its size, display URLs, video flag
 * and Owner. Child items are reached through Edge_sidecar_to_children, a list of Edges that each
 * hold one Node, and a Node repeats most of the item fields for that child. Every class is a plain
 * holder of private fields with getters and setters and no checks, so any field left unset stays
 * null, or false for the two boolean flags. Several classes build a bracketed "ClassPojo [...]"
 * string for logging.
 */
package com.callarex.telugumoviestickers.lorbelix.Response;


import java.util.ArrayList;

/**
 * Root of the tree. Callers walk getGraphql().getShortcode_media() and must null-check each step,
 * since nothing here fills in a missing level.
 */
public class Kavitha {
    private Graphql graphql;

    public Graphql getGraphql() {
        return this.graphql;
    }

    public void setGraphql(Graphql graphql) {
        this.graphql = graphql;
    }

    /**
     * The nested types are non-static inner classes, so creating one directly in code needs an
     * enclosing Kavitha, as in kavitha.new Graphql(), and each instance keeps a hidden reference
     * to that outer object.
     */
    public class Graphql {
        private Shortcode_media shortcode_media;

        public Graphql() {
        }

        public Shortcode_media getShortcode_media() {
            return this.shortcode_media;
        }

        public void setShortcode_media(Shortcode_media shortcode_media) {
            this.shortcode_media = shortcode_media;
        }

        @Override
        public String toString() {
            // Shortcode_media declares no toString, so this appends Object's default class-name, @
            // and hex-hash form, or the text null when unset, as in "ClassPojo [shortcode_media =
            // null]".
            StringBuilder builder = new StringBuilder("ClassPojo [shortcode_media = ");
            builder.append(this.shortcode_media);
            builder.append("]");
            return builder.toString();
        }
    }

    /**
     * Describes one media item. Per-child entries, when present, sit under
     * edge_sidecar_to_children as Node objects that carry the same core fields.
     */
    public class Shortcode_media {
        /**
         * If a converter binds fields by name, renaming any field here, including the leading
         * underscores on this one, would stop it from being filled.
         */
        private String __typename;
        private Dimensions dimensions;
        /**
         * Held as an ArrayList here but as a plain array in Node, so code that walks both levels
         * must handle the two shapes separately, and either may be null.
         */
        private ArrayList<Display_resources> display_resources;
        private String display_url;
        /**
         * Null when no children were set, so check it before calling getEdges.
         */
        private Edge_sidecar_to_children edge_sidecar_to_children;
        private String id;
        /**
         * Primitive boolean, so an absent value reads as false rather than null, and both
         * getIs_video and isIs_video return it.
         */
        private boolean is_video;
        private String media_preview;
        private Owner owner;
        private String shortcode;
        private String video_url;

        public Shortcode_media() {
        }

        public Dimensions getDimensions() {
            return this.dimensions;
        }

        public ArrayList<Display_resources> getDisplay_resources() {
            return this.display_resources;
        }

        public String getDisplay_url() {
            return this.display_url;
        }

        public Edge_sidecar_to_children getEdge_sidecar_to_children() {
            return this.edge_sidecar_to_children;
        }

        public String getId() {
            return this.id;
        }

        public boolean getIs_video() {
            return this.is_video;
        }

        public String getMedia_preview() {
            return this.media_preview;
        }

        public Owner getOwner() {
            return this.owner;
        }

        public String getShortcode() {
            return this.shortcode;
        }

        public String getVideo_url() {
            return this.video_url;
        }

        public String get__typename() {
            return this.__typename;
        }

        public boolean isIs_video() {
            return this.is_video;
        }

        public void setDimensions(Dimensions dimensions) {
            this.dimensions = dimensions;
        }

        /**
         * Stores the caller's list itself, not a copy, so later changes to that list show through
         * this object.
         */
        public void setDisplay_resources(ArrayList<Display_resources> display_resources) {
            this.display_resources = display_resources;
        }

        public void setDisplay_url(String display_url) {
            this.display_url = display_url;
        }

        public void setEdge_sidecar_to_children(Edge_sidecar_to_children edge_sidecar_to_children) {
            this.edge_sidecar_to_children = edge_sidecar_to_children;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_video(boolean is_video) {
            this.is_video = is_video;
        }

        public void setMedia_preview(String media_preview) {
            this.media_preview = media_preview;
        }

        public void setOwner(Owner owner) {
            this.owner = owner;
        }

        public void setShortcode(String shortcode) {
            this.shortcode = shortcode;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        /**
         * The parameter drops the underscores but still writes __typename.
         */
        public void set__typename(String typename) {
            this.__typename = typename;
        }
    }

    /**
     * One rendition of the image: src is its address and the two config values are its size. All
     * three are strings, so arithmetic needs parsing first, as in
     * Integer.parseInt(getConfig_width()), which throws NumberFormatException on null or
     * non-numeric text.
     */
    public class Display_resources {
        private String config_height;
        private String config_width;
        private String src;

        public Display_resources() {
        }

        public String getConfig_height() {
            return this.config_height;
        }

        public String getConfig_width() {
            return this.config_width;
        }

        public String getSrc() {
            return this.src;
        }

        public void setConfig_height(String config_height) {
            this.config_height = config_height;
        }

        public void setConfig_width(String config_width) {
            this.config_width = config_width;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        /**
         * Prints src first, then height, then width, as in "ClassPojo [src = a, config_height =
         * 1080, config_width = 720]".
         */
        public String toString() {
            StringBuilder builder = new StringBuilder("ClassPojo [src = ");
            builder.append(this.src);
            builder.append(", config_height = ");
            builder.append(this.config_height);
            builder.append(", config_width = ");
            return builder.append(this.config_width).append("]").toString();
        }
    }

    /**
     * Width and height are kept as strings, and a missing dimension stays null.
     */
    public class Dimensions {
        private String height;
        private String width;

        public Dimensions() {
        }

        public String getHeight() {
            return this.height;
        }

        public String getWidth() {
            return this.width;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        /**
         * Width comes before height, as in "ClassPojo [width = 640, height = 480]", and an unset
         * value prints as null.
         */
        public String toString() {
            StringBuilder builder = new StringBuilder("ClassPojo [width = ");
            builder.append(this.width);
            builder.append(", height = ");
            return builder.append(this.height).append("]").toString();
        }
    }

    /**
     * Link between Shortcode_media and its children. The edges field is null rather than empty
     * when it was never set, so iterate only after a null check.
     */
    public class Edge_sidecar_to_children {
        private ArrayList<Edges> edges;

        public Edge_sidecar_to_children() {
        }

        public ArrayList<Edges> getEdges() {
            return this.edges;
        }

        public void setEdges(ArrayList<Edges> edges) {
            this.edges = edges;
        }

        /**
         * ArrayList's own toString supplies the square-bracketed, comma-separated list, and each
         * element inside it renders through Edges.toString.
         */
        public String toString() {
            StringBuilder builder = new StringBuilder("ClassPojo [edges = ");
            builder.append(this.edges);
            builder.append("]");
            return builder.toString();
        }
    }

    /**
     * One entry of the children list, holding exactly one Node.
     */
    public class Edges {
        private Node node;

        public Edges() {
        }

        public Node getNode() {
            return this.node;
        }

        public void setNode(Node node) {
            this.node = node;
        }

        /**
         * Node declares no toString, so each child prints in Object's default form: the full name
         * ending in Kavitha$Node, followed by @ and a hex hash.
         */
        public String toString() {
            StringBuilder builder = new StringBuilder("ClassPojo [node = ");
            builder.append(this.node);
            builder.append("]");
            return builder.toString();
        }
    }

    /**
     * One child media item. It repeats the item fields of Shortcode_media and adds
     * accessibility_caption, should_log_client_event and tracking_token, but has no owner and no
     * nested children of its own.
     */
    public class Node {
        private String __typename;
        private String accessibility_caption;
        private Dimensions dimensions;
        /**
         * A plain array here, unlike the ArrayList in Shortcode_media. The getter and setter hand
         * over the same array reference, so element changes made on either side show in this Node.
         */
        private Display_resources[] display_resources;
        private String display_url;
        private String id;
        private boolean is_video;
        private String media_preview;
        private String shortcode;
        /**
         * Kept as a string, not a boolean, so any check on it must compare text.
         */
        private String should_log_client_event;
        private String tracking_token;
        private String video_url;

        public Node() {
        }

        public String getAccessibility_caption() {
            return this.accessibility_caption;
        }

        public Dimensions getDimensions() {
            return this.dimensions;
        }

        public Display_resources[] getDisplay_resources() {
            return this.display_resources;
        }

        public String getDisplay_url() {
            return this.display_url;
        }

        public String getId() {
            return this.id;
        }

        public boolean getIs_video() {
            return this.is_video;
        }

        public String getMedia_preview() {
            return this.media_preview;
        }

        public String getShortcode() {
            return this.shortcode;
        }

        public String getShould_log_client_event() {
            return this.should_log_client_event;
        }

        public String getTracking_token() {
            return this.tracking_token;
        }

        public String getVideo_url() {
            return this.video_url;
        }

        public String get__typename() {
            return this.__typename;
        }

        /**
         * Returns the same field as getIs_video.
         */
        public boolean isIs_video() {
            return this.is_video;
        }

        public void setAccessibility_caption(String accessibility_caption) {
            this.accessibility_caption = accessibility_caption;
        }

        public void setDimensions(Dimensions dimensions) {
            this.dimensions = dimensions;
        }

        public void setDisplay_resources(Display_resources[] display_resources) {
            this.display_resources = display_resources;
        }

        public void setDisplay_url(String display_url) {
            this.display_url = display_url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_video(boolean is_video) {
            this.is_video = is_video;
        }

        public void setMedia_preview(String media_preview) {
            this.media_preview = media_preview;
        }

        public void setShortcode(String shortcode) {
            this.shortcode = shortcode;
        }

        public void setShould_log_client_event(String should_log_client_event) {
            this.should_log_client_event = should_log_client_event;
        }

        public void setTracking_token(String tracking_token) {
            this.tracking_token = tracking_token;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public void set__typename(String typename) {
            this.__typename = typename;
        }
    }

    /**
     * The account attached to the media. Every field, flags included, is a String, so a flag such
     * as is_verified must be compared as text, as in "true".equals(getIs_verified()), which also
     * yields false when the value is null.
     */
    public class Owner {
        private String blocked_by_viewer;
        private String followed_by_viewer;
        private String full_name;
        private String has_blocked_viewer;
        private String id;
        private String is_private;
        private String is_unpublished;
        private String is_verified;
        private String profile_pic_url;
        private String requested_by_viewer;
        private String username;

        public Owner() {
        }

        public String getBlocked_by_viewer() {
            return this.blocked_by_viewer;
        }

        public String getFollowed_by_viewer() {
            return this.followed_by_viewer;
        }

        public String getFull_name() {
            return this.full_name;
        }

        public String getHas_blocked_viewer() {
            return this.has_blocked_viewer;
        }

        public String getId() {
            return this.id;
        }

        public String getIs_private() {
            return this.is_private;
        }

        public String getIs_unpublished() {
            return this.is_unpublished;
        }

        public String getIs_verified() {
            return this.is_verified;
        }

        public String getProfile_pic_url() {
            return this.profile_pic_url;
        }

        public String getRequested_by_viewer() {
            return this.requested_by_viewer;
        }

        public String getUsername() {
            return this.username;
        }

        public void setBlocked_by_viewer(String blocked_by_viewer) {
            this.blocked_by_viewer = blocked_by_viewer;
        }

        public void setFollowed_by_viewer(String followed_by_viewer) {
            this.followed_by_viewer = followed_by_viewer;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public void setHas_blocked_viewer(String has_blocked_viewer) {
            this.has_blocked_viewer = has_blocked_viewer;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_private(String is_private) {
            this.is_private = is_private;
        }

        public void setIs_unpublished(String is_unpublished) {
            this.is_unpublished = is_unpublished;
        }

        public void setIs_verified(String is_verified) {
            this.is_verified = is_verified;
        }

        public void setProfile_pic_url(String profile_pic_url) {
            this.profile_pic_url = profile_pic_url;
        }

        public void setRequested_by_viewer(String requested_by_viewer) {
            this.requested_by_viewer = requested_by_viewer;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Fields are printed in a fixed order that starts with is_private and ends with username,
         * which differs from declaration order. Unset fields print as null.
         */
        public String toString() {
            StringBuilder builder = new StringBuilder("ClassPojo [is_private = ");
            builder.append(this.is_private);
            builder.append(", full_name = ");
            builder.append(this.full_name);
            builder.append(", is_unpublished = ");
            builder.append(this.is_unpublished);
            builder.append(", blocked_by_viewer = ");
            builder.append(this.blocked_by_viewer);
            builder.append(", id = ");
            builder.append(this.id);
            builder.append(", requested_by_viewer = ");
            builder.append(this.requested_by_viewer);
            builder.append(", is_verified = ");
            builder.append(this.is_verified);
            builder.append(", profile_pic_url = ");
            builder.append(this.profile_pic_url);
            builder.append(", followed_by_viewer = ");
            builder.append(this.followed_by_viewer);
            builder.append(", has_blocked_viewer = ");
            builder.append(this.has_blocked_viewer);
            builder.append(", username = ");
            return builder.append(this.username).append("]").toString();
        }
    }
}
