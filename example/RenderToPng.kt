// Renders an SVG to a PNG through Coil: in.svg out.png [width height]
import coil3.ImageLoader
import coil3.PlatformContext
import coil3.executeBlocking
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.toBitmap
import com.eltevo.coilresvg.ResvgDecoder
import java.io.File
import kotlin.system.exitProcess
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image

/**
 * Both width and height must follow the two paths for the request to carry a size, so `in.svg
 * out.png 8` renders as if no size were given.
 */
fun main(args: Array<String>) {
    val context = PlatformContext.INSTANCE
    // Registering the factory lets SVG input reach ResvgDecoder; other data stays with the
    // loader's other decoders.
    val imageLoader = ImageLoader.Builder(context).components { add(ResvgDecoder.Factory()) }.build()
    val request = ImageRequest.Builder(context).data(File(args[0]))
    if (args.size > 3) request.size(args[2].toInt(), args[3].toInt())
    // Blocks the calling thread until decoding ends, so main needs no coroutine scope.
    val result = imageLoader.executeBlocking(request.build())
    if (result is ErrorResult) {
        System.err.println(result.throwable)
        exitProcess(1)
    }
    // Any result that is not an ErrorResult is treated as a success here.
    val bitmap = (result as SuccessResult).image.toBitmap()
    File(args[1]).writeBytes(Image.makeFromBitmap(bitmap).encodeToData(EncodedImageFormat.PNG)!!.bytes)
    // Prints the final pixel size, for example 4x2.
    println("${bitmap.width}x${bitmap.height}")
    exitProcess(0)
}
