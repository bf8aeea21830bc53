$version: "2"

namespace example.weather

/// Tells the weather of a city.
service Weather {
    version: "2026-12-17"
    operations: [GetForecast]
    resources: [City]
}

resource City {
    identifiers: { cityId: String }
    read: GetCity
}

@readonly
operation GetForecast {
    input := {
        @required
        city: String

        apiKey: ApiKey
    }
    output: Forecast
    errors: [CityNotFound]
}

@readonly
operation GetCity {
    input := {
        @required
        cityId: String
    }
    output := {
        name: String
    }
    errors: [CityNotFound]
}

@sensitive
string ApiKey

structure Forecast {
    @required
    city: String

    sky: Sky
    windForce: Beaufort
    outlook: Outlook
    highs: TemperatureList
    issued: Timestamp
}

list TemperatureList {
    member: Float
}

@error("client")
structure CityNotFound {
    @required
    message: String

    city: String
}

enum Sky {
    CLEAR
    CLOUDY
    RAIN = "rain"
}

intEnum Beaufort {
    CALM = 0
    BREEZE = 3
    GALE = 8
}

/// Each member names a record of the sealed interface Outlook.
union Outlook {
    report: Forecast
    note: String
    none: Unit
}
