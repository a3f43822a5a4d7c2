require "erb"

template = ERB.new("<%= x %>")
puts "<%= x %>"
