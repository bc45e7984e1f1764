/* STAND-IN for the native resvg_core, whose Rust sources can't be built here: the functions the
 * bindings call, over librsvg and cairo. Buffers hold big-endian numbers; status 1 carries an SvgError
 * (tag 1 ParseError or 2 RenderError, message), 2 a bare message. Methods release their pointer. */
#include <librsvg/rsvg.h>
#include <stdint.h>

typedef struct { uint64_t capacity, len; uint8_t *data; } RustBuffer;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;
typedef struct { RsvgHandle *handle; int refs; } Renderer;

RustBuffer ffi_resvg_core_rustbuffer_alloc(uint64_t size, RustCallStatus *status) {
    return (RustBuffer) { size, 0, malloc(size + 1) };
}
void ffi_resvg_core_rustbuffer_free(RustBuffer buf, RustCallStatus *status) { free(buf.data); }

static void put(RustBuffer *buf, uint32_t n, const void *bytes) {
    for (int shift = 24; shift >= 0; shift -= 8) buf->data[buf->len++] = n >> shift;
    if (bytes) memcpy(buf->data + buf->len, bytes, n), buf->len += n;
}

static void fail(RustCallStatus *status, int code, int tag, const char *message) {
    uint32_t len = strlen(message);
    status->code = code;
    status->error_buf = ffi_resvg_core_rustbuffer_alloc(8 + len, NULL);
    if (code == 2) memcpy(status->error_buf.data, message, status->error_buf.len = len);
    else put(&status->error_buf, tag, NULL), put(&status->error_buf, len, message);
}

uint32_t ffi_resvg_core_uniffi_contract_version() { return 29; }
uint16_t uniffi_resvg_core_checksum_func_render_svg() { return 15526; }
uint16_t uniffi_resvg_core_checksum_method_svgrenderer_get_size() { return 7012; }
uint16_t uniffi_resvg_core_checksum_method_svgrenderer_render() { return 23686; }
uint16_t uniffi_resvg_core_checksum_method_svgrenderer_render_with_cache() { return 5546; }
uint16_t uniffi_resvg_core_checksum_constructor_svgrenderer_from_data() { return 56087; }

Renderer *uniffi_resvg_core_fn_clone_svgrenderer(Renderer *r, RustCallStatus *status) {
    __atomic_add_fetch(&r->refs, 1, __ATOMIC_SEQ_CST);
    return r;
}
void uniffi_resvg_core_fn_free_svgrenderer(Renderer *r, RustCallStatus *status) {
    if (!__atomic_sub_fetch(&r->refs, 1, __ATOMIC_SEQ_CST)) g_object_unref(r->handle), free(r);
}

Renderer *uniffi_resvg_core_fn_constructor_svgrenderer_from_data(RustBuffer data, RustCallStatus *status) {
    GError *error = NULL;
    RsvgHandle *handle = rsvg_handle_new_from_data(data.data + 4, data.len - 4, &error);
    Renderer *r = NULL;
    if (handle) *(r = malloc(sizeof *r)) = (Renderer) { handle, 1 };
    else fail(status, 1, 1, error->message), g_error_free(error);
    free(data.data);
    return r;
}

RustBuffer uniffi_resvg_core_fn_method_svgrenderer_get_size(Renderer *r, RustCallStatus *status) {
    double width, height;
    gboolean sized = rsvg_handle_get_intrinsic_size_in_pixels(r->handle, &width, &height), boxed;
    RsvgRectangle box; /* without a width and height, the viewBox's */
    rsvg_handle_get_intrinsic_dimensions(r->handle, NULL, NULL, NULL, NULL, &boxed, &box);
    if (!sized && boxed) width = box.width, height = box.height;
    uniffi_resvg_core_fn_free_svgrenderer(r, status);
    union { float f; uint32_t n; } w = { width }, h = { height };
    RustBuffer buf = ffi_resvg_core_rustbuffer_alloc(8, status);
    put(&buf, w.n, NULL), put(&buf, h.n, NULL);
    return buf;
}

static cairo_status_t append(void *png, const unsigned char *bytes, unsigned int len) {
    RustBuffer *buf = png;
    buf->data = realloc(buf->data, buf->len + len);
    memcpy(buf->data + buf->len, bytes, len), buf->len += len;
    return CAIRO_STATUS_SUCCESS;
}

static RustBuffer render(Renderer *r, uint32_t width, uint32_t height, int cache, RustCallStatus *status) {
    RustBuffer buf = { 0 }, png = { 0 };
    cairo_surface_t *surface = cairo_image_surface_create(CAIRO_FORMAT_ARGB32, width, height);
    cairo_t *cr = cairo_create(surface);
    RsvgRectangle viewport = { 0, 0, width, height };
    GError *error = NULL;
    if (!width || !height) {
        fail(status, 1, 2, "render size must not be 0");
    } else if (cairo_surface_status(surface)) {
        fail(status, 2, 0, cairo_status_to_string(cairo_surface_status(surface)));
    } else if (!rsvg_handle_render_document(r->handle, cr, &viewport, &error)) {
        fail(status, 1, 2, error->message), g_error_free(error);
    } else {
        cairo_surface_flush(surface);
        int png_ok = cache && !cairo_surface_write_to_png_stream(surface, append, &png);
        buf = ffi_resvg_core_rustbuffer_alloc(17 + 4ull * width * height + png.len, status);
        put(&buf, width, NULL), put(&buf, height, NULL), put(&buf, 4 * width * height, NULL);
        uint8_t *pixels = cairo_image_surface_get_data(surface);
        for (uint32_t y = 0; y < height; y++, pixels += cairo_image_surface_get_stride(surface)) {
            for (uint32_t x = 0, argb; x < width; x++, buf.len += 4) {
                argb = ((uint32_t *) pixels)[x]; /* cairo's ARGB as RGBA */
                buf.data[buf.len] = argb >> 16, buf.data[buf.len + 1] = argb >> 8;
                buf.data[buf.len + 2] = argb, buf.data[buf.len + 3] = argb >> 24;
            }
        }
        if (cache) buf.data[buf.len++] = png_ok;
        if (png_ok) put(&buf, png.len, png.data);
    }
    free(png.data), cairo_destroy(cr), cairo_surface_destroy(surface);
    uniffi_resvg_core_fn_free_svgrenderer(r, status);
    return buf;
}

RustBuffer uniffi_resvg_core_fn_method_svgrenderer_render(Renderer *r, uint32_t w, uint32_t h, RustCallStatus *status) {
    return render(r, w, h, 0, status);
}
RustBuffer uniffi_resvg_core_fn_method_svgrenderer_render_with_cache(Renderer *r, uint32_t w, uint32_t h, RustCallStatus *status) {
    return render(r, w, h, 1, status);
}
RustBuffer uniffi_resvg_core_fn_func_render_svg(RustBuffer data, uint32_t w, uint32_t h, RustCallStatus *status) {
    Renderer *r = uniffi_resvg_core_fn_constructor_svgrenderer_from_data(data, status);
    return r ? render(r, w, h, 0, status) : (RustBuffer) { 0 };
}
