/*
 * Writes one timestamped JSON line per location fix or distance comparison to
 * meter/gps/<orderId>.txt for a single order. The constructor deletes any existing file for that
 * order and opens a UTF-8 append writer, so each instance starts from an empty log. Both log
 * methods build the line as formatted time, '@', JSON text and CRLF and pass it to writeLine,
 * which serializes writes from different threads under the instance lock. close() takes the same
 * lock and must be the last call, since the writer is not reopened.
 */
package unnamed

import com.alibaba.fastjson.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter

/**
 * 定位数据日志打印
 */
class MeterGpsLogger constructor(orderId:String){
    /**
     * The file name is taken from orderId during construction; changing this field later does not
     * move or rename the file.
     */
    var orderId=orderId

    private lateinit var mOutputStreamWriter:OutputStreamWriter

    init {
        val gpsRootPath=FileUtils.getChildDirectoryPath("meter/gps/")
        FileUtils.ensureDirectory(gpsRootPath)
        val file=File(gpsRootPath,this.orderId+".txt")
        if(file.exists()){
            file.delete()
        }
        // The stream stays open until close(); every write flushes.
        mOutputStreamWriter=OutputStreamWriter(FileOutputStream(file, true), "UTF-8")
    }

    fun logLocation(location:LocationInfo){
        val latitude=location.latLon.latitude
        val longitude=location.latLon.longitude
        val speed=location.speed
        val deviceTime=location.deviceTime
        val bearing=location.bearing
        val provider=location.provider
        val accuracy=location.accuracy
        val jsonObject=JSONObject()
        jsonObject.put("latitude",latitude)
        jsonObject.put("longitude",longitude)
        jsonObject.put("speed",speed)
        jsonObject.put("deviceTime",deviceTime)
        jsonObject.put("bearing",bearing)
        jsonObject.put("provider",provider)
        jsonObject.put("accuracy",accuracy)
        val line: String = DateFormatter.format(System.currentTimeMillis()) + "@" + jsonObject.toJSONString() + "\r\n"
        writeLine(line)
    }

    fun logDistance(lbsTraceDistance:Int, nativeDistance:Double){
        val jsonObject=JSONObject()
        jsonObject.put("lbsTraceDistance",lbsTraceDistance)
        jsonObject.put("nativeDistance",nativeDistance)
        val line: String = DateFormatter.format(System.currentTimeMillis()) + "@" + jsonObject.toJSONString() + "\r\n"
        writeLine(line)
    }

    fun writeLine(line:String){
       synchronized(this){
           mOutputStreamWriter.write(line)
           mOutputStreamWriter.flush()
       }
    }

    fun close(){
       synchronized(this){
           mOutputStreamWriter.close()
       }
    }


}
