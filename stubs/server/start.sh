#!/bin/bash
# Starts the stand-in merchant REST server (MerchantServer.java, see its header) in the background
# unless its port already answers, then waits (up to 30 s) until it answers.
# Log: target/stub-server.log, process id: target/stub-server.pid (paths from the project root).
cd "$(dirname "$0")/../.." || exit 1
DATA=stubs/server/data.json
PORT=$(sed -n 's/^ *"port": *\([0-9]*\).*/\1/p' "$DATA" | head -n 1)

answers() {
    (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null
}

# A restart gives every run the data file's fresh state.
if [ -f target/stub-server.pid ] && kill "$(cat target/stub-server.pid)" 2>/dev/null; then
    while answers; do sleep 0.2; done
fi
if answers; then
    echo "MerchantServer already answers on 127.0.0.1:$PORT"
    exit 0
fi
mkdir -p target
nohup java stubs/server/MerchantServer.java "$DATA" >> target/stub-server.log 2>&1 &
PID=$!
echo "$PID" > target/stub-server.pid
for _ in $(seq 1 60); do
    if answers; then
        echo "MerchantServer started on 127.0.0.1:$PORT (pid $PID, log target/stub-server.log)"
        exit 0
    fi
    if ! kill -0 "$PID" 2>/dev/null; then
        echo "MerchantServer exited; see target/stub-server.log" >&2
        tail -n 20 target/stub-server.log >&2
        exit 1
    fi
    sleep 0.5
done
echo "MerchantServer did not answer on 127.0.0.1:$PORT within 30 s; see target/stub-server.log" >&2
exit 1
