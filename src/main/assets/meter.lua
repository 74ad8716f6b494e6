-- Fare meter script, loaded by unnamed.LuaMeterCalculator from the app assets.
-- It defines the global table DZLuaJavaApi that the Kotlin side calls:
--   setStartMiles(n), initMeter(json), restoreMeterData(json), calcMeter(carLastMile), finishMeter()
-- calcMeter and finishMeter return the current reading as a table.
-- Units: distance in metres, time in milliseconds, prices in cents (distance prices per km,
-- time prices per minute). JSON is read with fastjson through luajava.

local JSON = luajava.bindClass("com.alibaba.fastjson.JSON")
local System = luajava.bindClass("java.lang.System")
-- JSON.parseObject(String) is taken by its signature: luaj would choose among fastjson's parseObject overloads by
-- score, and between parseObject(String) and parseObject(String, Feature...) the order the JVM lists them decides
local parseObject = luajava.bindClass("java.lang.Class").getMethod(JSON, "parseObject", { luajava.bindClass("java.lang.String") })

-- meter types, as in restoreMeterData's "meters"
local NORMAL_MILE, PEAK_MILE, NORMAL_TIME, PEAK_TIME, MORE_MILE, NIGHT_MILE, NIGHT_TIME = 1, 2, 3, 4, 5, 6, 7

local price = {}          -- valuation standard
local periods = {}        -- { {startSec, endSec, type} }
local dynamicRate = 1
local maxDynamicPrice = 0
local meters = {}         -- [type] = {fees, times, miles}
local startMiles = 0
local lastMiles = 0
local totalMiles = 0
local totalTime = 0
local currentTime = 0
local lastTick = 0
local dynamicPrice = 0
local calcBaseMileOverMileage = 0

local function now()
    return System:currentTimeMillis()
end

local function resetMeters()
    for t = 1, 7 do
        meters[t] = { fees = 0, times = 0, miles = 0 }
    end
end
resetMeters()

-- "HH:mm:ss" -> seconds of the day
local function daySeconds(text)
    if text == nil then return 0 end
    local h, m, s = string.match(text, "(%d+):(%d+):(%d+)")
    if h == nil then return 0 end
    return tonumber(h) * 3600 + tonumber(m) * 60 + tonumber(s)
end

-- "yyyy-MM-dd HH:mm:ss" -> milliseconds (local time)
local function parseTime(text)
    if text == nil then return now() end
    local y, mo, d, h, mi, s = string.match(text, "(%d+)-(%d+)-(%d+) (%d+):(%d+):(%d+)")
    if y == nil then return now() end
    return os.time({ year = tonumber(y), month = tonumber(mo), day = tonumber(d),
                     hour = tonumber(h), min = tonumber(mi), sec = tonumber(s) }) * 1000
end

-- period type (NORMAL, PEAK or NIGHT) at a meter time; an end of 00:00:00 means midnight
local function periodAt(timeMillis)
    local t = os.date("*t", math.floor(timeMillis / 1000))
    local sec = t.hour * 3600 + t.min * 60 + t.sec
    for _, p in ipairs(periods) do
        local endSec = p.endSec
        if endSec == 0 then endSec = 24 * 3600 end
        -- a period over midnight (23:00:00 - 05:00:00) ends on the next day
        if (sec >= p.startSec and sec < endSec) or (endSec < p.startSec and (sec >= p.startSec or sec < endSec)) then
            return p.type
        end
    end
    return "NORMAL"
end

local function mileMeterOf(periodType)
    if periodType == "PEAK" then return PEAK_MILE, price.peakDistancePrice end
    if periodType == "NIGHT" then return NIGHT_MILE, price.nightDistancePrice end
    return NORMAL_MILE, price.normalDistancePrice
end

local function timeMeterOf(periodType)
    if periodType == "PEAK" then return PEAK_TIME, price.peakTimePrice end
    if periodType == "NIGHT" then return NIGHT_TIME, price.nightTimePrice end
    return NORMAL_TIME, price.normalTimePrice
end

local function addTime(millis)
    if millis <= 0 then return end
    local t, p = timeMeterOf(periodAt(currentTime))
    meters[t].times = meters[t].times + millis
    meters[t].fees = meters[t].fees + millis / 60000 * (p or 0)
end

local function addMiles(miles)
    if miles <= 0 then return end
    local t, p = mileMeterOf(periodAt(currentTime))
    meters[t].miles = meters[t].miles + miles
    meters[t].fees = meters[t].fees + miles / 1000 * (p or 0)
    -- distance beyond the long-distance threshold also bills the long-distance price
    local base = (price.longDistance or 0) * 1000
    if base > 0 and totalMiles > base then
        local over = math.min(miles, totalMiles - base)
        meters[MORE_MILE].miles = meters[MORE_MILE].miles + over
        meters[MORE_MILE].fees = meters[MORE_MILE].fees + over / 1000 * (price.longDistancePrice or 0)
        calcBaseMileOverMileage = 1
    end
end

local function result()
    local trip = price.startPrice or 0
    for t = 1, 7 do
        trip = trip + meters[t].fees
    end
    dynamicPrice = 0
    if dynamicRate > 1 then
        dynamicPrice = trip * (dynamicRate - 1)
        if maxDynamicPrice > 0 and dynamicPrice > maxDynamicPrice then
            dynamicPrice = maxDynamicPrice
        end
    end
    return {
        totalMiles = totalMiles,
        totalFee = trip + dynamicPrice,
        totalTime = totalTime,
        currentTime = currentTime,
        longDistance = meters[MORE_MILE].miles,
        longDistancePrice = meters[MORE_MILE].fees,
        normalMileage = meters[NORMAL_MILE].miles,
        normalMileagePrice = meters[NORMAL_MILE].fees,
        peakMileage = meters[PEAK_MILE].miles,
        peakMileagePrice = meters[PEAK_MILE].fees,
        normalTime = meters[NORMAL_TIME].times,
        normalTimePrice = meters[NORMAL_TIME].fees,
        peakTime = meters[PEAK_TIME].times,
        peakTimePrice = meters[PEAK_TIME].fees,
        nightMiles = meters[NIGHT_MILE].miles,
        nightMilesPrice = meters[NIGHT_MILE].fees,
        nightTimes = meters[NIGHT_TIME].times,
        nightTimesPrice = meters[NIGHT_TIME].fees,
        dynamicPrice = dynamicPrice,
        calcBaseMileOverMileage = calcBaseMileOverMileage
    }
end

DZLuaJavaApi = {}

function DZLuaJavaApi.setStartMiles(n)
    startMiles = n
    lastMiles = n
end

-- json: {params: ValuationParams, startMeterTime, serverTime}
function DZLuaJavaApi.initMeter(json)
    local root = parseObject:invoke(nil, { json })
    local params = root:getJSONObject("params")
    local std = params:getJSONObject("valuationStandardResponse")
    price = {
        longDistancePrice = std:getDoubleValue("longDistancePrice"),
        longDistance = std:getDoubleValue("longDistance"),
        minPrice = std:getDoubleValue("minPrice"),
        nightDistancePrice = std:getDoubleValue("nightDistancePrice"),
        nightTimePrice = std:getDoubleValue("nightTimePrice"),
        normalDistancePrice = std:getDoubleValue("normalDistancePrice"),
        normalTimePrice = std:getDoubleValue("normalTimePrice"),
        peakDistancePrice = std:getDoubleValue("peakDistancePrice"),
        peakTimePrice = std:getDoubleValue("peakTimePrice"),
        startPrice = std:getDoubleValue("startPrice")
    }
    local dyn = params:getJSONObject("valuationDynamicResponse")
    if dyn ~= nil then
        dynamicRate = dyn:getDoubleValue("dynamicRate")
        maxDynamicPrice = dyn:getDoubleValue("maxDynamicPrice")
    end
    periods = {}
    local list = params:getJSONArray("valuationPeriodResponses")
    if list ~= nil then
        for i = 0, list:size() - 1 do
            local p = list:getJSONObject(i)
            table.insert(periods, { startSec = daySeconds(p:getString("periodStart")),
                                    endSec = daySeconds(p:getString("periodEnd")),
                                    type = p:getString("periodType") })
        end
    end
    local startMillis = parseTime(root:getString("startMeterTime"))
    currentTime = parseTime(root:getString("serverTime"))
    totalTime = currentTime - startMillis
    if totalTime < 0 then totalTime = 0 end
    resetMeters()
    totalMiles = 0
    calcBaseMileOverMileage = 0
    lastTick = now()
end

-- json: {internalTime, currentDynamicPrice, startMiles, currentMiles, totalTime,
--        calcBaseMileOverMileage, meters: [{meterType, allFees, allTimes, allMiles}]}
function DZLuaJavaApi.restoreMeterData(json)
    local root = parseObject:invoke(nil, { json })
    local list = root:getJSONArray("meters")
    resetMeters()
    if list ~= nil then
        for i = 0, list:size() - 1 do
            local m = list:getJSONObject(i)
            local t = m:getIntValue("meterType")
            if meters[t] ~= nil then
                meters[t] = { fees = m:getDoubleValue("allFees"), times = m:getDoubleValue("allTimes"),
                              miles = m:getDoubleValue("allMiles") }
            end
        end
    end
    startMiles = root:getDoubleValue("startMiles")
    lastMiles = root:getDoubleValue("currentMiles")
    totalMiles = lastMiles - startMiles
    if totalMiles < 0 then totalMiles = 0 end
    totalTime = root:getDoubleValue("totalTime")
    calcBaseMileOverMileage = root:getIntValue("calcBaseMileOverMileage")
    -- the time the meter was not running (app killed) is billed as waiting time
    addTime(root:getDoubleValue("internalTime"))
    lastTick = now()
end

function DZLuaJavaApi.calcMeter(carLastMile)
    local tick = now()
    local step = tick - lastTick
    if step < 0 then step = 0 end
    lastTick = tick
    addTime(step)
    currentTime = currentTime + step
    totalTime = totalTime + step
    local miles = carLastMile - startMiles
    local stepMiles = miles - totalMiles
    if stepMiles > 0 then
        totalMiles = miles
        addMiles(stepMiles)
    end
    lastMiles = carLastMile
    return result()
end

function DZLuaJavaApi.finishMeter()
    return DZLuaJavaApi.calcMeter(lastMiles)
end
